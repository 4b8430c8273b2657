package unnamed;

import java.util.ArrayList;

/**
 * Result of an HTTP-DNS lookup: the main and the backup address lists, and ipModelArr, the one of
 * them currently in use.
 */
public class IpLookupResult {

    public ArrayList<IpModel> ipModelArr;
    public ArrayList<IpModel> ipModelArrMain;
    public ArrayList<IpModel> ipModelArrBackup;
}
