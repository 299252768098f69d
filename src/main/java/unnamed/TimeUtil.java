/*
 * Formats the current date as DD.MM.YYYY and the time as HH:MM or HH:MM:SS, in local time or GMT.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtil {
	private static String twoDigits(final int value) {
		// Pads to two digits: 7 gives "07", and 12 stays "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String getDate() {
		final Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is 0 for January, hence the + 1.
		return TimeUtil.twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "." + TimeUtil.twoDigits(calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR);
	}

	public static String getTime(final boolean gmt, final boolean seconds) {
		final Calendar calendar = gmt ? Calendar.getInstance(TimeZone.getTimeZone("GMT")) : Calendar.getInstance();
		calendar.setTime(new Date());
		final String time = TimeUtil.twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + TimeUtil.twoDigits(calendar.get(Calendar.MINUTE));
		return seconds ? time + ":" + TimeUtil.twoDigits(calendar.get(Calendar.SECOND)) : time;
	}
}
