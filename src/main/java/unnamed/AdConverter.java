package unnamed;

import com.google.android.exoplayer2.Format;

/**
 * 转换器接口，用于将 AdInput 转换为 String
 */
public interface AdConverter {
    /**
     * 转换方法
     * @param t 待转换的对象
     * @return 转换后的String类型结果
     */
    String convert(Format t);
}
