/*
 * Answers IP lookups by passing the domain and port directly to the resolver given at
 * construction, and returns its result unchanged.
 */
package unnamed;

public class LookupProvider implements IpModelProvider {
	private IpModelResolver resolver = null;

	public LookupProvider( IpModelResolver resolver) {
		this.resolver=resolver;

	}

	@Override
	public IpLookupResult lookup(String domain,String port) {
		return doResolve(domain,port);
	}

	/**
	 * 服务器IP接口
	 * @param domain 为原始不带端口的域名
	 * @return IpLookupResult
	 */
	public IpLookupResult doResolve(String domain,String port) {
	    return	resolver.resolve(domain,port);
	}
}
