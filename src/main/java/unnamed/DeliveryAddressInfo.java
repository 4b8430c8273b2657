package unnamed;

/**
 * Delivery address of the order detail ("delivery_address"); same fields as the order list's
 * AddressInfo2, so the order address screen reads both.
 */
public class DeliveryAddressInfo extends AddressInfo2 {

    private static final long serialVersionUID = 1L;
}
