/*
 * Chooses and orders IP strings from a lookup result and a previous list.
 */
package unnamed;

import java.util.ArrayList;

public interface IpSelector {

	String[] select(IpLookupResult ipListResult, ArrayList<IpModel> lastIpList);
}
