/*
 * Describes one entry of the infrared remote, plug and fan screens, and supplies static factories
 * that build the fixed entry lists for each screen. An entry holds a label, drawable ids for its
 * normal and selected states, either one integer value or an array of value codes with labels, a
 * kind code, a visibility flag and an optional linked class. Each factory uses its Context only to
 * resolve string and array resources. Each call creates new items, and the position of each entry
 * is set by the order of the add calls. Selection state lives on each item, and getSelectValue
 * reads it together with value.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Context;

import com.dalvevio.superapp.ControlModule.fan.FanControlRecordActivity;
import com.dalvevio.superapp.ControlModule.fan.FanPowerConsumerQueryActivity;
import com.dalvevio.superapp.ControlModule.fan.FanTimingListActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.DeviceControlRecordActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugTimingListActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PowerConsumerQueryActivity;
import com.dalvevio.superapp.R;

import java.util.ArrayList;
import java.util.List;

public class ACMenuItem {

    /**
     * Kind code read through getType. Besides the three kinds listed, code here assigns 5 to
     * number entries, 4 to the two swing entries in createLearnMenus, and 6 and 7 to the header
     * and footer entries built in createConfigMenus.
     */
    private int type = 1;// 1 按鈕，2 可选,3,多选
    private int id;
    private String text;
    /**
     * Single value of the entry, which getSelectValue reports only while selected is true. Entries
     * built from arrays leave it at 0.
     */
    private int value;
    /**
     * Starts out true; only the two filler entries in createConfigMenus switch it off.
     */
    private boolean isVisiable = true;

    /**
     * Drawable for the normal state; it stays 0 when neither the constructor nor the factory
     * supplies one.
     */
    private int resId;
    /**
     * Drawable for the selected state. Constructors without this argument leave it 0, and
     * createPlugControlSwitchMenus fills it in afterwards through setResSelectId.
     */
    private int resSelectId;
    /**
     * In the air-conditioner factories these codes pair by index with valuesString; for example,
     * the mode entry of createControlMenus has values 1 to 5 and five labels. In the fan and TV
     * factories this array is empty while valuesString still holds one or two labels, so index
     * pairing cannot be assumed there.
     */
    private int[] values;
    private String[] valuesString;

    /**
     * Changed only through setSelected. No factory sets it, so every new list starts with all
     * entries unselected.
     */
    private boolean selected;

    public ACMenuItem() {
    }

    /**
     * Number entry whose text is the decimal form of value, so new ACMenuItem(25) shows "25" and
     * carries value 25.
     */
    public ACMenuItem(int value) {
        super();
        this.value = value;
        this.text = "" + value;
        this.type = 5;// 数字
    }

    /**
     * Leaves resSelectId, value and both arrays at their defaults and keeps type 1; the plug and
     * fan list factories use this form.
     */
    public ACMenuItem(String text, int resId) {
        super();
        this.text = text;
        this.resId = resId;
    }

    public ACMenuItem(String text, int resId, int resSelectId) {
        this.text = text;
        this.resId = resId;
        this.resSelectId = resSelectId;
    }

    public ACMenuItem(String text, int resId, int resSelectId, int value) {
        super();
        this.text = text;
        this.resId = resId;
        this.resSelectId = resSelectId;
        this.value = value;
    }

    /**
     * Only constructor that sets the kind code directly. createConfigMenus uses it with kind 1 for
     * the power pair and kind 2 for the mode entries.
     */
    public ACMenuItem(String text, int resId, int resSelectId, int value, int type) {
        super();
        this.text = text;
        this.resId = resId;
        this.resSelectId = resSelectId;
        this.value = value;
        this.type = type;
    }

    /**
     * Array-based entry with both drawables; its type stays 1 unless the caller changes it, as
     * createLearnMenus does with setType.
     */
    public ACMenuItem(String text, int resId, int resSelectId, int[] values, String[] valuesString) {
        super();
        this.text = text;
        this.resId = resId;
        this.resSelectId = resSelectId;
        this.values = values;
        this.valuesString = valuesString;
    }

    /**
     * Array-based entry without a selected drawable, so resSelectId stays 0. Every matching and
     * remote factory except createLearnMenus builds its entries this way.
     */
    public ACMenuItem(String text, int resId, int[] values, String[] valuesString) {
        super();
        this.text = text;
        this.resId = resId;
        this.values = values;
        this.valuesString = valuesString;
    }


    public boolean isVisiable() {
        return isVisiable;
    }

    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Class linked to the entry. Only the plug and fan list factories set it, so it is null for
     * every other item.
     */
    private Class mClazz;

    public Class getClazz() {
        return mClazz;
    }

    public void setClazz(Class clazz) {
        this.mClazz = clazz;
    }

    /**
     * Returns value while selected and 0 otherwise: the hot entry of createConfigMenus (value 3)
     * gives 3 when selected and 0 when not. An entry whose value is 0, such as the off entry,
     * yields 0 in both states, so the result alone cannot show whether it was selected.
     */
    public int getSelectValue() {
        return selected ? value : 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResSelectId() {
        return resSelectId;
    }

    public void setResSelectId(int resSelectId) {
        this.resSelectId = resSelectId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public String[] getValuesString() {
        return valuesString;
    }

    public void setValuesString(String[] valuesString) {
        this.valuesString = valuesString;
    }

    /**
     * 匹配的界面
     */
    public static List<ACMenuItem> createBrandMatchMenus(Context mContent) {
        // Four entries in fixed order: off, cool, the on/off entry with values 0 and 1 and two
        // labels, then hot. The off, cool and hot entries each carry the single value 2 in their
        // arrays.
        List<ACMenuItem> mItems = new ArrayList<>();
        ACMenuItem menuItem2 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section1_row2), R.drawable.power_off, new int[]{2},
                new String[]{mContent.getString(R.string.Infrared_study_section1_row2)});
        mItems.add(menuItem2);

        ACMenuItem menuItem3 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section2_row1), R.drawable.ac_icon_cool,//
                new int[]{2},
                new String[]{mContent.getString(R.string.Infrared_study_section2_row1)});
        mItems.add(menuItem3);

        ACMenuItem menuItem1 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section1_row1), R.drawable.ac_icon_power, //
                new int[]{0, 1},
                new String[]{mContent.getString(R.string.Infrared_study_section1_row1), mContent.getString(R.string.Infrared_study_section1_row2)});
        mItems.add(menuItem1);

        ACMenuItem menuItem4 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section2_row2), R.drawable.ac_icon_hot, new int[]{2},
                new String[]{mContent.getString(R.string.Infrared_study_section2_row2)});
        mItems.add(menuItem4);
        return mItems;
    }

    /**
     * 风扇匹配的界面
     */
    public static List<ACMenuItem> createFANBrandMatchMenus(Context mContent, boolean powerOff) {
        List<ACMenuItem> mItems = new ArrayList<>();
        ACMenuItem menuItem2;
        // powerOff changes only the label of the first entry here, and below it drops the third
        // entry; the drawable stays the same.
        if (powerOff) {
            menuItem2 = new ACMenuItem(mContent.getString(R.string.Infrared_remote_switch),
                    R.drawable.ac_icon_power, new int[]{}, new String[]{mContent.getString(R.string.Infrared_remote_switch)});
        } else {
            menuItem2 = new ACMenuItem(mContent.getString(R.string.Infrared_fan_add_brand_match_button1),
                    R.drawable.ac_icon_power, new int[]{}, new String[]{mContent.getString(R.string.Infrared_fan_add_brand_match_button1)});
        }

        mItems.add(menuItem2);

        ACMenuItem menuItem3 = new ACMenuItem(mContent.getString(R.string.Infrared_fan_add_brand_match_button2), R.drawable.fan_button_pan,//
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_fan_add_brand_match_button2)});
        mItems.add(menuItem3);

        // When powerOff is true this entry is skipped, the list has three items and the mode entry
        // moves from index 3 to index 2. This entry carries two labels but an empty values array.
        if (!powerOff) {
            ACMenuItem menuItem1 = new ACMenuItem(mContent.getString(R.string.Infrared_fan_add_brand_match_button3),
                    R.drawable.power_off, //
                    new int[]{}, new String[]{mContent.getString(R.string.Infrared_fan_add_brand_match_button3), mContent.getString(R.string.Infrared_study_section1_row2)});
            mItems.add(menuItem1);
        }

        ACMenuItem menuItem4 = new ACMenuItem(mContent.getString(R.string.Infrared_fan_add_brand_match_button4),
                R.drawable.fan_button_model, new int[]{}, new String[]{mContent.getString(R.string.Infrared_fan_add_brand_match_button4)});
        mItems.add(menuItem4);
        return mItems;
    }

    /**
     * 电视匹配的界面
     */
    public static List<ACMenuItem> createTVBrandMatchMenus(Context mContent, int applicanceType) {
        List<ACMenuItem> mItems = new ArrayList<>();
        // Four entries in fixed order (switch, mute, previous program, next program), each with
        // one label and an empty value array.
        ACMenuItem menuItem2 = new ACMenuItem(mContent.getString(R.string.Infrared_remote_switch), R.drawable.power_on,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_remote_switch)});
        mItems.add(menuItem2);

        ACMenuItem menuItem3 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_add_brand_match_button2),
                R.drawable.tv_icon_mute_normal,//
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_add_brand_match_button2)});
        mItems.add(menuItem3);

        ACMenuItem menuItem1 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_add_brand_match_button3),
                R.drawable.tv_program_last_normal, //
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_add_brand_match_button3)});
        mItems.add(menuItem1);

        ACMenuItem menuItem4 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_add_brand_match_button4),
                R.drawable.tv_program_next_normal,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_add_brand_match_button4)});
        mItems.add(menuItem4);

        return mItems;
    }

    /**
     * 匹配后的遥控
     */
    public static List<ACMenuItem> creatTVControlMenus(Context mContent) {
        List<ACMenuItem> mItems = new ArrayList<>();
        // Builds the nine buttons of the matched TV remote in fixed order, each with one label and
        // an empty value array. The list is rebuilt on every call, so selection changes on an
        // earlier list do not carry over.
        ACMenuItem menuItem2 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_remote_menu),
                R.drawable.tv_menu_normal, new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_remote_menu)});
        mItems.add(menuItem2);

        ACMenuItem menuItem3 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_remote_collect),
                R.drawable.tv_collect_normal,//
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_remote_collect)});
        mItems.add(menuItem3);

        ACMenuItem menuItem1 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_study_section3_row1),
                R.drawable.tv_icon_mute_normal, //
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_study_section3_row1)});
        mItems.add(menuItem1);

        ACMenuItem menuItem4 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_remote_recall),
                R.drawable.tv_back_normal,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_remote_recall)});
        mItems.add(menuItem4);


        ACMenuItem menuItem5 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_remote_cancel),
                R.drawable.tv_cancel_normal,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_remote_cancel)});
        mItems.add(menuItem5);

        ACMenuItem menuItem6 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_remote_track),
                R.drawable.tv_track_normal,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_remote_track)});
        mItems.add(menuItem6);


        ACMenuItem menuItem7 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_study_section5),
                R.drawable.tv_digital_normal,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_study_section5)});
        mItems.add(menuItem7);

        ACMenuItem menuItem8 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_study_section5),
                R.drawable.tv_digital_normal,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_study_section5)});
        mItems.add(menuItem8);


        ACMenuItem menuItem9 = new ACMenuItem(mContent.getString(R.string.Infrared_TV_remote_sleep),
                R.drawable.tv_standby_normal,
                new int[]{}, new String[]{mContent.getString(R.string.Infrared_TV_remote_sleep)});
        mItems.add(menuItem9);
        return mItems;
    }

    /**
     * 匹配后的控制
     */
    public static List<ACMenuItem> createControlMenus(Context mContent) {
        List<ACMenuItem> mItems = new ArrayList<>();
        // Mode entry in which values[i] pairs with label i. Value 2 pairs with the section2_row1
        // label, the same label the cool entry below carries with value 2; likewise the hot
        // entry's 3 matches the section2_row2 label.
        ACMenuItem menuItem2 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section2),
                R.drawable.ac_icon_mode, new int[]{1, 2, 3, 4, 5},
                new String[]{mContent.getString(R.string.Infrared_study_section4_row0), mContent.getString(R.string.Infrared_study_section2_row1), mContent.getString(R.string.Infrared_study_section2_row2), mContent.getString(R.string.Infrared_study_section2_row3), mContent.getString(R.string.Infrared_study_section2_row4)});
        mItems.add(menuItem2);

        ACMenuItem menuItem3 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section2_row1), R.drawable.ac_icon_cool,//
                new int[]{2}, new String[]{mContent.getString(R.string.Infrared_study_section2_row1)});
        mItems.add(menuItem3);

        ACMenuItem menuItem1 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section2_row2), R.drawable.ac_icon_hot, //
                new int[]{3}, new String[]{mContent.getString(R.string.Infrared_study_section2_row2)});
        mItems.add(menuItem1);

        // Fan speed entry: values 1, 2 and 3 pair with labels row1 to row3, and value 4 pairs with
        // row0.
        ACMenuItem menuItem5 = new ACMenuItem(mContent.getString(R.string.Infrared_study_section4), R.drawable.ac_icon_fanspeed,//
                new int[]{1, 2, 3, 4},
                new String[]{mContent.getString(R.string.Infrared_study_section4_row1),
                mContent.getString(R.string.Infrared_study_section4_row2),
                mContent.getString(R.string.Infrared_study_section4_row3),
                mContent.getString(R.string.Infrared_study_section4_row0)});
        mItems.add(menuItem5);


        // Swing entries: up/down carries 1 and left/right carries 2, and each uses its selected
        // drawable as its only icon.
        ACMenuItem menuItem7 = new ACMenuItem(mContent.getString(R.string.Infrared_remote_updown), R.drawable.swing2_select, //
                new int[]{1},
                new String[]{mContent.getString(R.string.Infrared_remote_updown)});
        mItems.add(menuItem7);

        ACMenuItem menuItem8 = new ACMenuItem(mContent.getString(R.string.Infrared_remote_rightleft), R.drawable.swing_select, //
                new int[]{2},
                new String[]{mContent.getString(R.string.Infrared_remote_rightleft)});
        mItems.add(menuItem8);
        return mItems;
    }

    /**
     * 学习界面
     */
    public static List<ACMenuItem> createLearnMenus(Context context) {
        List<ACMenuItem> mItems = new ArrayList<>();
        // Mode entries are set to type 2 after construction and carry values 2 to 5 for cool, hot,
        // dry and fan, the same codes the mode entry of createControlMenus uses.
        ACMenuItem menuItem1 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row1),
                R.drawable.cool_normal,
                R.drawable.cool_select, new int[]{2}, new String[]{context.getString(R.string.Infrared_study_section2_row1)});
        menuItem1.setType(2);
        mItems.add(menuItem1);

        ACMenuItem menuItem2 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row2),
                R.drawable.hot_normal,
                R.drawable.hot_select, new int[]{3}, new String[]{context.getString(R.string.Infrared_study_section2_row2)});
        menuItem2.setType(2);
        mItems.add(menuItem2);

        ACMenuItem menuItem3 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row3),
                R.drawable.dry_normal,
                R.drawable.dry_select, new int[]{4}, new String[]{context.getString(R.string.Infrared_study_section2_row3)});
        menuItem3.setType(2);
        mItems.add(menuItem3);

        ACMenuItem menuItem7 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row4),
                R.drawable.fan_normal,
                R.drawable.fan_select, new int[]{5}, new String[]{context.getString(R.string.Infrared_study_section2_row4)});
        menuItem7.setType(2);
        mItems.add(menuItem7);

        // Here fan speed pairs 0 to 3 with labels row0 to row3 in order, whereas
        // createControlMenus pairs row0 with 4. Type 3 marks it as the multi-choice entry.
        ACMenuItem fan1 = new ACMenuItem(context.getString(R.string.Infrared_study_section4),
                R.drawable.fan_speed_4_normal,
                R.drawable.fan_speed_4_select,
                new int[]{0, 1, 2, 3},
                new String[]{
                        context.getString(R.string.Infrared_study_section4_row0)
                        , context.getString(R.string.Infrared_study_section4_row1)
                        , context.getString(R.string.Infrared_study_section4_row2)
                        , context.getString(R.string.Infrared_study_section4_row3)
                });
        fan1.setType(3);
        mItems.add(fan1);


        // Both swing entries take type 4 and share the section5_row1 label in valuesString, while
        // their text differs.
        ACMenuItem menuItem6 = new ACMenuItem(context.getString(R.string.Infrared_remote_updown),
                R.drawable.swing2_normal,
                R.drawable.swing2_select, new int[]{1},
                new String[]{context.getString(R.string.Infrared_study_section5_row1)});
        menuItem6.setType(4);
        mItems.add(menuItem6);

        ACMenuItem menuItem8 = new ACMenuItem(context.getString(R.string.Infrared_remote_rightleft),
                R.drawable.swing_normal,
                R.drawable.swing_select, new int[]{2},
                new String[]{context.getString(R.string.Infrared_study_section5_row1)});
        menuItem8.setType(4);
        mItems.add(menuItem8);


        return mItems;
    }

    public static List<ACMenuItem> createConfigMenus(Context context) {
        List<ACMenuItem> mItems = new ArrayList<>();
        // Header entry built with the no-argument constructor and direct field writes, so it has
        // text and type 6 but no drawable or value.
        ACMenuItem acMenuItem = new ACMenuItem();
        acMenuItem.type = 6;
        acMenuItem.text = context.getString(R.string.Infrared_study_section1);
        mItems.add(acMenuItem);

        // On and off use the five-argument constructor with values 1 and 0 and type 1, and share
        // the power_off/power_on drawables.
        ACMenuItem menuItem1 = new ACMenuItem(context.getString(R.string.Infrared_study_section1_row1),
                R.drawable.power_off,
                R.drawable.power_on, 1, 1
        );
        mItems.add(menuItem1);

        ACMenuItem menuItem2 = new ACMenuItem(context.getString(R.string.Infrared_study_section1_row2),
                R.drawable.power_off,
                R.drawable.power_on, 0, 1

        );
        mItems.add(menuItem2);

        // Two hidden copies of the off entry give the first group four entries, matching the four
        // mode entries of the second group. They remain in the list, so code that walks it has to
        // check isVisiable.
        ACMenuItem menuItem2_h = new ACMenuItem(context.getString(R.string.Infrared_study_section1_row2),
                R.drawable.power_off,
                R.drawable.power_on, 0, 1

        );
        menuItem2_h.setVisiable(false);
        mItems.add(menuItem2_h);//用于排版

        ACMenuItem menuItem2_h1 = new ACMenuItem(context.getString(R.string.Infrared_study_section1_row2),
                R.drawable.power_off,
                R.drawable.power_on, 0, 1

        );
        menuItem2_h1.setVisiable(false);
        mItems.add(menuItem2_h1);//用于排版


        // Footer entry of type 7 with no text, closing the first group before the second header.
        ACMenuItem foot = new ACMenuItem();
        foot.type = 7;
        mItems.add(foot);


        ACMenuItem acMenuItem1 = new ACMenuItem();
        acMenuItem1.type = 6;
        acMenuItem1.text = context.getString(R.string.Infrared_study_section2);
        mItems.add(acMenuItem1);
        // Mode entries of the second group carry values 2 to 5 with type 2. Once the last footer
        // is added, the list holds twelve entries.
        ACMenuItem menuItem3 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row1),
                R.drawable.cool_normal,
                R.drawable.cool_select, 2, 2
        );
        mItems.add(menuItem3);

        ACMenuItem menuItem4 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row2),
                R.drawable.hot_normal,
                R.drawable.hot_select, 3, 2

        );
        mItems.add(menuItem4);

        ACMenuItem menuItem5 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row3),
                R.drawable.dry_normal,
                R.drawable.dry_select, 4, 2

        );
        mItems.add(menuItem5);

        ACMenuItem menuItem6 = new ACMenuItem(context.getString(R.string.Infrared_study_section2_row4),
                R.drawable.fan_normal,
                R.drawable.fan_select, 5, 2

        );
        mItems.add(menuItem6);

        ACMenuItem foot2 = new ACMenuItem();
        foot2.type = 7;
        mItems.add(foot2);

        return mItems;
    }

    /**
     * 创建插座竖列菜单
     */
    public static List<ACMenuItem> createPlugControlMenus(Context context, boolean hasPower, boolean is_Compatible_G1) {
        // Timer and control record are always added; power query and IR follow only when their
        // flags are set. The list therefore holds two to four entries, and the IR entry sits at
        // index 2 or 3 depending on hasPower.
        List<ACMenuItem> mItems = new ArrayList<>();
        ACMenuItem menuItem1 = new ACMenuItem(context.getString(R.string.TimerView_Title), R.drawable.icon_dingshi);
        menuItem1.setClazz(PlugTimingListActivity.class);
        mItems.add(menuItem1);

        ACMenuItem menuItem2 = new ACMenuItem(context.getString(R.string.ControlRecordView_Title), R.drawable.icon_kzjl);
        menuItem2.setClazz(DeviceControlRecordActivity.class);
        mItems.add(menuItem2);

        if (hasPower) {
            ACMenuItem menuItem3 = new ACMenuItem(context.getString(R.string.ElectView_Title), R.drawable.icon_dlcx);
            menuItem3.setClazz(PowerConsumerQueryActivity.class);
            mItems.add(menuItem3);
        }
        if (is_Compatible_G1) {
            ACMenuItem menuItem4 = new ACMenuItem(context.getString(R.string.MainControlView_Control_IR), R.drawable.icon_ir_control);
            menuItem4.setClazz(IRDeviceListActivity.class);
            mItems.add(menuItem4);
        }
        return mItems;
    }

    /**
     * 创建插座的开关数量按钮
     */
    public static List<ACMenuItem> createPlugControlSwitchMenus(Context context, int count) {
        // Labels come from the switch_nums array by index, so count must not exceed its length or
        // switchs[i] throws ArrayIndexOutOfBoundsException. A count of 0 or below returns an empty
        // list.
        String[] switchs = context.getResources().getStringArray(R.array.switch_nums);
        List<ACMenuItem> mItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each switch gets the closed drawable as resId and the open one as resSelectId, set
            // after construction because the two-argument constructor has no such parameter.
            ACMenuItem menuItem1 = new ACMenuItem(switchs[i], R.drawable.select_kaiguan_close);
            menuItem1.setResSelectId(R.drawable.select_kaiguan_open);
            mItems.add(menuItem1);
        }
        return mItems;
    }

    /**
     * 创建风扇竖列菜单
     */
    public static List<ACMenuItem> createFanControlMenus(Context context) {
        // Same first two entries as the plug list, but always three entries with the fan-specific
        // classes and no flags.
        List<ACMenuItem> mItems = new ArrayList<>();
        ACMenuItem menuItem1 = new ACMenuItem(context.getString(R.string.TimerView_Title), R.drawable.icon_dingshi);
        menuItem1.setClazz(FanTimingListActivity.class);
        mItems.add(menuItem1);

        ACMenuItem menuItem2 = new ACMenuItem(context.getString(R.string.ControlRecordView_Title), R.drawable.icon_kzjl);
        menuItem2.setClazz(FanControlRecordActivity.class);
        mItems.add(menuItem2);

        ACMenuItem menuItem3 = new ACMenuItem(context.getString(R.string.ElectView_Title), R.drawable.icon_dlcx);
        menuItem3.setClazz(FanPowerConsumerQueryActivity.class);
        mItems.add(menuItem3);
        return mItems;
    }
}
