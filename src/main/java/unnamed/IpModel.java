package unnamed;

/**
 * One server address of an HTTP-DNS lookup with its measurements: round-trip time, success and
 * error counts (kept as the strings the lookup stores) and the grade the selector gives it.
 */
public class IpModel {

    public String ip;
    public String rtt;
    public String success_num;
    public String err_num;
    public float grade;
}
