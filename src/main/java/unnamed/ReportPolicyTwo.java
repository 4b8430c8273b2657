package unnamed;

/**
 * Report policy 2; it uploads as ReportPolicyDefault does.
 */
public class ReportPolicyTwo extends ReportPolicyDefault {
}
