/*
 * Lets a host name the ViewProvider class that renders its rows.
 */
package unnamed;

public interface ViewProviderHost {
    public Class<? extends ViewProvider> getViewProviderClass();
}
