/*
 * Loads the string-array option lists for each camera setting once, at construction, and lays them
 * out as a row table for the settings screen. Which resource array backs a given list depends on
 * the static MainProtocol.VER_CHECK and FHD_CHECK values read at that moment. Those values must
 * therefore already be set before this object is built, and later changes to them are not seen.
 * The constructor fills each named list first and builds SETTING_ROW last from those references,
 * while CELL_TYPE tags each row with one of the three cell codes.
 */
package com.draviria.cipcam.setting;

import android.content.Context;

import com.alrilia.MainProtocol;
import com.alrilia.R;

/**
 * Per-model tables for the settings list. SETTING_ROW and CELL_TYPE are parallel by index. Both
 * hold 34 entries, so row i shows option list SETTING_ROW[i] in a cell of kind CELL_TYPE[i].
 */
public class SettingDefs {
    /**
     * Codes placed into CELL_TYPE. A row's kind is found by comparing its CELL_TYPE entry against
     * these values.
     */
    public int CELL_SECTION = 0;
    public int CELL_TITLE = 1;
    public int CELL_SUB = 2;

    /**
     * Loaded from resources on every version, unlike CELL_TYPE, which can stay null.
     */
    public String[] SETTING_LIST;

    /**
     * Assigned only for VER_CHECK 9, 13, 14, 20 or 21. For any other version it stays null, so
     * code indexing it must handle that case.
     */
    public int CELL_TYPE[];

    public String[] RECORD_QUALITY;
    public String[] REAR_MIRROR;
    public String[] NORMAL_IMPACT_SENSITIVITY;
    public String[] VOICE_VOLUME;
    public String[] LCD_BRIGHTNESS;
    public String[] VOICE_RECORD;
    public String[] WHITE_BALANCE;
    public String[] CONTRAST;
    public String[] EXPOSURE;
    public String[] SWITCH_SCREEN;
    public String[] CRASH_EVENT_ALARM;
    public String[] PARKING_LOW_POWER;
    public String[] PARK_IMPACT_SENSITIVITY;
    public String[] PARKING_OPTIME;
    public String[] TIME_ZONE;
    public String[] VOICE_GUIDE;
    public String[] PARTITION;
    public String[] LANGUAGE;

    public String[] BITRATE;

    public String[] LED;
    public String[] THEMA;
    public String[] LDWS;
    public String[] ADAS;
    public String[] TIMELAPSE;
    public String[] EXTERNAL_BATTERY;
    public String[] GPS_SPEED;

    /**
     * Two-element filler placed in SETTING_ROW for rows that carry no selectable options of their
     * own.
     */
    public String[] EMPTY;

    /**
     * Built at the end of the constructor from the lists above, with one entry per row.
     */
    public String[][] SETTING_ROW;

    public SettingDefs(Context context) {
        SETTING_LIST = context.getResources().getStringArray(R.array.setting_list);

        // For example, VER_CHECK 13 matches here and gets the 34-entry kind table, while VER_CHECK
        // 1 skips the block entirely.
        if(MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20
                || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14){
            CELL_TYPE = new int[]{
                    CELL_SECTION, CELL_TITLE, CELL_TITLE, CELL_SECTION, CELL_SUB
                    , CELL_TITLE, CELL_TITLE, CELL_SECTION, CELL_TITLE, CELL_TITLE
                    , CELL_TITLE, CELL_SUB, CELL_SUB, CELL_SUB, CELL_SUB, CELL_SUB
                    , CELL_SUB, CELL_TITLE, CELL_SUB, CELL_SUB, CELL_SUB
                    , CELL_SUB, CELL_SUB, CELL_SUB, CELL_SUB, CELL_SUB
                    , CELL_SUB, CELL_TITLE, CELL_SUB, CELL_TITLE, CELL_SECTION
                    , CELL_TITLE, CELL_TITLE, CELL_SUB};
        }

        // FHD_CHECK selects the quality list: 1 gives the base array, 2 the ff array, and 3 or any
        // other value, including 0, the hh array.
        if (MainProtocol.FHD_CHECK == 1) {
            RECORD_QUALITY = context.getResources().getStringArray(R.array.record_quality);
        } else if (MainProtocol.FHD_CHECK == 2) {
            RECORD_QUALITY = context.getResources().getStringArray(R.array.record_quality_ff);
        } else if (MainProtocol.FHD_CHECK == 3) {
            RECORD_QUALITY = context.getResources().getStringArray(R.array.record_quality_hh);
        } else {
            RECORD_QUALITY = context.getResources().getStringArray(R.array.record_quality_hh);
        }

        REAR_MIRROR = context.getResources().getStringArray(R.array.rear_mirror);
        NORMAL_IMPACT_SENSITIVITY = context.getResources().getStringArray(R.array.normal_impact_sensitivity);
        // Versions 13, 14, 20 and 21 use the _new volume and brightness arrays. Every other
        // version uses the base ones.
        if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13
                || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21){
            VOICE_VOLUME = context.getResources().getStringArray(R.array.voice_volume_new);
        }
        else {
            VOICE_VOLUME = context.getResources().getStringArray(R.array.voice_volume);
        }

        if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13
                || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21){
            LCD_BRIGHTNESS = context.getResources().getStringArray(R.array.lcd_brightness_new);
        }
        else{
            LCD_BRIGHTNESS = context.getResources().getStringArray(R.array.lcd_brightness);
        }
        VOICE_RECORD = context.getResources().getStringArray(R.array.voice_record);
        WHITE_BALANCE = context.getResources().getStringArray(R.array.white_balance);
        CONTRAST = context.getResources().getStringArray(R.array.contrast);

        EXPOSURE = context.getResources().getStringArray(R.array.exposure);
        // This chain picks a first choice, and the block below may overwrite it. VER_CHECK 13
        // first gets switch_screen_v2_new and then switch_screen_minute. VER_CHECK 21 gets v2 and
        // then minute. VER_CHECK 1 keeps switch_screen.
        if(MainProtocol.VER_CHECK == 1)
            SWITCH_SCREEN = context.getResources().getStringArray(R.array.switch_screen);
        else if(MainProtocol.VER_CHECK == 13)
            SWITCH_SCREEN = context.getResources().getStringArray(R.array.switch_screen_v2_new);
        else
            SWITCH_SCREEN = context.getResources().getStringArray(R.array.switch_screen_v2);

        if(MainProtocol.VER_CHECK == 21
                || MainProtocol.VER_CHECK == 13){
            SWITCH_SCREEN = context.getResources().getStringArray(R.array.switch_screen_minute);
        }

        CRASH_EVENT_ALARM = context.getResources().getStringArray(R.array.crash_event_alarm);

        // Versions 1, 13, 14, 15, 20 and 21 get parking_low_power. All others get
        // parking_low_power_v2.
        if(MainProtocol.VER_CHECK == 1)
            PARKING_LOW_POWER = context.getResources().getStringArray(R.array.parking_low_power);
		else if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13
                || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 15)
            PARKING_LOW_POWER = context.getResources().getStringArray(R.array.parking_low_power);
        else
            PARKING_LOW_POWER = context.getResources().getStringArray(R.array.parking_low_power_v2);

        PARK_IMPACT_SENSITIVITY = context.getResources().getStringArray(R.array.park_impact_sensitivity);
        // Only VER_CHECK 1 gets parking_optime. Both remaining branches load parking_optime_v2, so
        // every other version ends up with the v2 list.
        if(MainProtocol.VER_CHECK == 1)
            PARKING_OPTIME = context.getResources().getStringArray(R.array.parking_optime);
		else if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20
                || MainProtocol.VER_CHECK == 21)
            PARKING_OPTIME = context.getResources().getStringArray(R.array.parking_optime_v2);
        else
            PARKING_OPTIME = context.getResources().getStringArray(R.array.parking_optime_v2);

        TIME_ZONE = context.getResources().getStringArray(R.array.time_zone);
        VOICE_GUIDE = context.getResources().getStringArray(R.array.voice_guide);

        // Versions 13, 14, 19 and 21 use partition_new, 20 uses the mp500 variant, and all others
        // use the base partition list. Rows 6 and 28 both show the chosen list.
        if(MainProtocol.VER_CHECK == 14
                || MainProtocol.VER_CHECK == 13
                || MainProtocol.VER_CHECK == 21
        || MainProtocol.VER_CHECK == 19){
            PARTITION = context.getResources().getStringArray(R.array.partition_new);
        }
        else if(MainProtocol.VER_CHECK == 20)
            PARTITION = context.getResources().getStringArray(R.array.partition_new_mp500);
        else
            PARTITION = context.getResources().getStringArray(R.array.partition);

        LANGUAGE = context.getResources().getStringArray(R.array.Language);

        BITRATE = context.getResources().getStringArray(R.array.bitrate);

        LED = context.getResources().getStringArray(R.array.led);
        THEMA = context.getResources().getStringArray(R.array.Thema);

        // ADAS stays null on versions 9, 13, 14, 20 and 21. It is not part of SETTING_ROW, so the
        // row table is the same either way.
        if(MainProtocol.VER_CHECK != 14 && MainProtocol.VER_CHECK != 13
                && MainProtocol.VER_CHECK != 20
                && MainProtocol.VER_CHECK != 21
                && MainProtocol.VER_CHECK != 9
		)
            ADAS = context.getResources().getStringArray(R.array.adas);

        // TIMELAPSE is loaded only on versions 9, 13, 14, 16, 19, 20 and 21 and is null elsewhere.
        // Like ADAS, it does not appear in SETTING_ROW.
        if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13
                || MainProtocol.VER_CHECK == 20
                || MainProtocol.VER_CHECK == 21
                || MainProtocol.VER_CHECK == 9
                || MainProtocol.VER_CHECK == 16
                || MainProtocol.VER_CHECK == 19)
            TIMELAPSE = context.getResources().getStringArray(R.array.TimeLapse);

        EXTERNAL_BATTERY = context.getResources().getStringArray(R.array.battery);
        GPS_SPEED = context.getResources().getStringArray(R.array.GPSSpeed);

        EMPTY = new String[]{"", ""};


        // The initializer copies the current array references, so every list must be assigned
        // above it. Reassigning a field afterwards does not change SETTING_ROW. LED sits at rows 4
        // and 23, PARTITION at rows 6 and 28.
        SETTING_ROW = new String[][]{
                EMPTY, EMPTY, EMPTY, EMPTY, LED
                , EMPTY, PARTITION, EMPTY, EMPTY, EMPTY
                , EMPTY, VOICE_RECORD, LCD_BRIGHTNESS, WHITE_BALANCE, CONTRAST, EXPOSURE
                , SWITCH_SCREEN, EMPTY, CRASH_EVENT_ALARM, PARKING_LOW_POWER, PARK_IMPACT_SENSITIVITY
                , PARKING_OPTIME, VOICE_GUIDE, LED, EXTERNAL_BATTERY, GPS_SPEED
                , LANGUAGE, EMPTY, PARTITION, EMPTY, EMPTY
                , EMPTY, EMPTY, THEMA
        };

    }
}
