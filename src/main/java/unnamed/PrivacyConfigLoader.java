/*
 * Finds the privacy-config entry whose categoryIn equals the given string and caches a formatted
 * string built from it. The caller hands the work to DiskExecutor, unless PrivacyPolicyManager
 * reports revocation or the input is empty. The task reads a JSON array from assets with
 * ResourceUtils and parses it with fastjson into PrivacyConfigBean records. For the first match,
 * it formats categoryOut and content and stores the result through MMKVProvider.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.pack.bean.PrivacyConfigBean;

import java.util.Iterator;
import java.util.List;

/**
 * 从assets目录加载隐私的默认配置
 */
public class PrivacyConfigLoader {

    public static void cacheCategoryContent(String delegate) {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            if (!PrivacyPolicyManager.getInstance().isRevoked()) {
                // TextUtils.isEmpty covers both null and the empty string, so neither schedules
                // any work.
                if (!TextUtils.isEmpty(delegate)) {
                    DiskExecutor.execute(() -> {
                        long taskStart = System.currentTimeMillis();
                        
                        try {
                            String content = ResourceUtils.readAssets2String(StringDecoder.decode(""));
                            // A null asset string skips parsing and leaves the store untouched.
                            if (content != null) {
                                try {
                                    // Any parse or store exception reaches the catch below and is
                                    // only printed, so nothing is written for that call.
                                    List<PrivacyConfigBean> parseArray = JSON.parseArray(content, PrivacyConfigBean.class);
                                    Iterator<PrivacyConfigBean> it = parseArray.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        PrivacyConfigBean record = it.next();
                                        // Null elements in the parsed array are skipped.
                                        if (record != null) {
                                            if (delegate.equals(record.categoryIn)) {
                                                String html = String.format(StringDecoder.decode(""), record.categoryOut, record.content);
                                                MMKVProvider.getStore(StringDecoder.decode("")).encode(StringDecoder.decode(""), html);
                                                // Stops at the first match, so later entries with
                                                // the same categoryIn are ignored.
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } finally {
                            long usedTime_end = System.currentTimeMillis() - taskStart;
                            if (usedTime_end > 1730700582942L) {
                                System.out.println(usedTime_end + "");
                            }
                        }
                    });
                }
            }
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582942L) {
                System.out.println(usedTime_end + "");
            }
        }
    }
}
