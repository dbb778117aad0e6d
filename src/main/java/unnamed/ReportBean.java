package unnamed;

/**
 * Base of the beans the SDK reports as they are: the report takes the fields of the subclass.
 */
public class ReportBean {
}
