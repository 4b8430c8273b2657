/*
 * Declares the calls that sync the community account and read posting restrictions.
 */
package unnamed;

public interface UserAccountApi {

    public ApiResult synCommunityUser();

    public ApiResult getUserRestrictions();
}
