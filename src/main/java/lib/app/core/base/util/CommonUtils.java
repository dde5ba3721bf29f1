package lib.app.core.base.util;

import java.util.Calendar;
import java.util.Locale;

public class CommonUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** "yyyy-MM-dd", e.g. 2026, 3, 2 gives "2026-03-02". */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * The weekday names of the seven days from three days before the given "yyyy-MM-dd" date to
     * three days after it; index 3 is the date itself.
     */
    public static String[] getWeekLabels(String date) {
        String[] parts = date.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        calendar.add(Calendar.DATE, -3);
        String[] labels = new String[7];
        for (int i = 0; i < 7; i++) {
            labels[i] = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            calendar.add(Calendar.DATE, 1);
        }
        return labels;
    }
}
