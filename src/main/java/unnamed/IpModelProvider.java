package unnamed;

/**
 * Looks up server addresses for a bare domain and a port.
 */
public interface IpModelProvider {

    /**
     * 查询服务器IP接口
     * @param domain 为原始不带端口的域名
     * @param port 服务端口
     * @return IpLookupResult
     */
    IpLookupResult lookup(String domain,String port);
}
