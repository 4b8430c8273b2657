/*
 * Plain bean of ticket details, with every field held as a string.
 */
package unnamed;

public class TicketInfo {

	private String title;
	private String ticks_size;
	private String seat_no;
	/**
	 * No field is validated or converted; times, sizes and codes stay as given.
	 */
	private String entrance_time;
	private String passkit;
	private String ticket_type;
	private String ticket_code;
	private String qr_image;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Accessors keep the underscored field names, so each bean property name equals its field
	 * name, e.g. getSeat_no and setSeat_no for seat_no.
	 */
	public String getTicks_size() {
		return ticks_size;
	}

	public void setTicks_size(String ticks_size) {
		this.ticks_size = ticks_size;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getEntrance_time() {
		return entrance_time;
	}

	public void setEntrance_time(String entrance_time) {
		this.entrance_time = entrance_time;
	}

	public String getPasskit() {
		return passkit;
	}

	public void setPasskit(String passkit) {
		this.passkit = passkit;
	}

	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}

	public String getTicket_code() {
		return ticket_code;
	}

	public void setTicket_code(String ticket_code) {
		this.ticket_code = ticket_code;
	}

	public String getQr_image() {
		return qr_image;
	}

	public void setQr_image(String qr_image) {
		this.qr_image = qr_image;
	}
}
