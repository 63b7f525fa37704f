/*
 * Receives text messages from a wearable link through the Controller base class, decodes them into
 * sleep, heart-rate and sport records, and hands each record to the application's static add
 * methods. onReceive turns the raw bytes into a string and passes it to parse. parse finds the
 * "GET," marker and branches on the character after it. Each of types 1 to 4 carries
 * comma-separated records whose fields are separated by '|'.
 */
package com.jalrarel.app.thirdparty;

import com.brinomex.utils.FormatUtils;
import com.brinomex.utils.L;
import com.mediatek.wearable.Controller;
import com.jalrarel.main.BTNotificationApplication;
import com.telnevio.k88.entity.RateEntity;
import com.telnevio.k88.entity.SleepEntity;
import com.telnevio.k88.entity.SportEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EXCDController extends Controller {
    public static final String EXTRA_DATA = "EXTRA_DATA";
    
    private static EXCDController mInstance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EXCDController getInstance() {
        return mInstance != null ? mInstance : (mInstance = new EXCDController());
    }
    
    private EXCDController() {
        super("EXCDController", 9);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void tearDown() {
        super.tearDown();
    }

    @Override
    public void onConnectionStateChange(int connectState) {
        super.onConnectionStateChange(connectState);
    }

    @Override
    public void send(String path, byte[] data, boolean reliable, boolean delay, int priority) {
        try {
            super.send(path, data, reliable, delay, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        
        // Decodes with the platform default charset.
        String dataStr = new String(data);
        parse(dataStr);
    }
    
    private void parse(String dataStr) {
        // For "GET,2,..." index is 4 and type is '2'. If the marker is absent, indexOf gives -1,
        // so index becomes 3. A string too short for charAt throws out of onReceive.
        int index = dataStr.indexOf("GET,") + "GET,".length();
        char type = dataStr.charAt(index);
        
        L.i("data = " + dataStr + "," + "type = " + type);
        
        if (type == '1') {
            // Starting one past the type keeps the comma after it, so split yields a leading empty
            // item. That item matches neither tag and is skipped.
            String allData = dataStr.substring(index + 1);
            String[] items = allData.split(",");
            //1|start_time|duration|quality|type
            for (String item : items) {
                String[] s = item.split("\\|");
                // Tag 1 is a sleep record. Field 3, quality, is not stored. Nothing in this branch
                // catches exceptions, so a malformed item aborts the remaining ones.
                if (s[0].equals("1")) {
                    SleepEntity se = new SleepEntity();
                    se.insert_time = FormatUtils.parseDate(s[1], "yyyy-M-d HH:mm:ss");
                    se.action_time = Integer.parseInt(s[2]);
                    se.date = FormatUtils.formatDate(se.insert_time, "yyyy-M-d HH:mm:ss");
                    se.mode = Integer.parseInt(s[4]);
                    BTNotificationApplication.addSleepData(se);
                } else if (s[0].equals("3")) {
                    RateEntity re = new RateEntity();
                    re.time = FormatUtils.parseDate(s[1], "yyyy-M-d HH:mm:ss");
                    re.value = Integer.parseInt(s[2]);
                    BTNotificationApplication.addRateData(re);
                }
            }
        } else if (type == '2') {//运动数据
            try {
                // Skips both the type character and its following comma.
                String data = dataStr.substring(index + 2);
                String[] arr = data.split(",");
                int l = arr.length;
                if (l > 0) {
                    for (int i = 0; i < l; i++) {
                        SportEntity se = new SportEntity();
                        String s = arr[i];
                        String[] parts = s.split("\\|");
                        
                        // Parses with a non-padded day pattern ("yyyy-M-d") and re-formats the
                        // minute with a padded one ("yyyyMMddHHmm") to build the id.
                        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                        Date d = df1.parse(parts[0]);
                        Calendar c = Calendar.getInstance();
                        c.setTime(d);
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int min = c.get(Calendar.MINUTE);
                        // Gives the 15-minute slot of the day, 0 to 95. For example, 13:47 gives
                        // (780 + 47) / 15 = 55.
                        int offSet = (hour * 60 + min) / 15;
                        // The count date is the day, zero-padded whatever the watch sends, so
                        // that count dates sort like the days they name.
                        se.setCountDate(FormatUtils.formatDate(d, "yyyy-MM-dd"));
                        se.setOffSet(offSet);
                        // Appends the slot digits to the minute text. A time ending "1347" with
                        // slot 55 yields an id ending "134755".
                        se.setSport_id(Long.parseLong(df2.format(d) + offSet));
                        se.setSteps(Integer.parseInt(parts[1]));
                        // Distance and calorie arrive in tenths, so 123 becomes 12.3.
                        se.setDistance(Integer.parseInt(parts[2]) * 1.0f / 10);
                        se.setCalorie(Integer.parseInt(parts[3]) * 1.0f / 10);
                        BTNotificationApplication.addSportData(se);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == '3') {
            String data = dataStr.substring(index + 2);
            String[] arr = data.split(",");
            int l = arr.length;
            if (l > 0) {
                for (int i = 0; i < l; i++) {
                    // The try is per item but catches only ParseException. A bad number or a
                    // missing field still throws out of parse.
                    try {
                        SleepEntity se = new SleepEntity();
                        String s = arr[i];
                        L.i("item = " + s);
                        String[] parts = s.split("\\|");
                        L.i("parts = " + Arrays.toString(parts));
                        
                        // Keeps the date text exactly as sent, unlike type 1, which re-formats it.
                        String date = parts[0].split(" ")[0];
                        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.getDefault());
                        Date d = df1.parse(parts[0]);
                        // start_time|duration|quality|type, as in a type 1 sleep record after its tag.
                        se.insert_time = d.getTime();
                        se.date = date;
                        se.action_time = Integer.parseInt(parts[1]);
                        se.mode = Integer.parseInt(parts[3]);
                        BTNotificationApplication.addSleepData(se);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (type == '4') {// 心率数据
            // time|value, as in a type 1 rate record after its tag.
            String data = dataStr.substring(index + 2);
            String[] arr = data.split(",");
            int l = arr.length;
            if (l > 0) {
                for (int i = 0; i < l; i++) {
                    RateEntity re = new RateEntity();
                    String s = arr[i];
                    L.i("item = " + s);
                    String[] parts = s.split("\\|");
                    // Nothing here catches errors, so a malformed item ends processing of the
                    // message.
                    re.value = Integer.parseInt(parts[1]);
                    re.time = FormatUtils.parseDate(parts[0], "yyyy-M-d HH:mm:ss");
                    BTNotificationApplication.addRateData(re);
                }
            }
        }
    }
}
