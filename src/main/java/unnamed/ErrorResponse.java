/*
 * A ReportBean that carries an error's type, result info and source, which fastjson writes under
 * snake_case keys.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class ErrorResponse extends ReportBean{
    @JSONField(name="error_type")
    public String errorType;

    @JSONField(name="result_info")
    public String resultInfo;

    @JSONField(name="error_src")
    public String errorSource;
}
