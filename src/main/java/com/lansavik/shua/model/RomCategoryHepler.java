/*
 * Translates ROM category labels and int constants into the query strings used for ROM lists.
 * These are "new", "hot", version strings like "4.2", localized labels, or null for the "all"
 * choices. The static arrays allShowCategorys and allTransCategorys are parallel: getTransByShow
 * finds a label's index in the first and returns the entry at that index in the second. The arrays
 * and the map read strings through MyApplication.getInstance(), so that instance must exist before
 * this class is loaded. getInstance lazily creates one shared helper whose map serves getCategory.
 */
package com.lansavik.shua.model;

import com.lansavik.shua.R;
import com.lansavik.shua.service.MyApplication;

import java.util.HashMap;

/**
 * 获取对应的分类
 */
public class RomCategoryHepler {

    /**最新*/
    public static final int TYPE_SORT_NEW = 16;
    /**最热*/
    public static final int TYPE_SORT_HOT = 17;

    /**全部*/
    public static final int TYPE_SPECIAL_ALL = 32;
    /**精华*/
    public static final int TYPE_SPECIAL_ESSENCE = 34;
    /**稳定*/
    public static final int TYPE_SPECIAL_STAND = 35;
    /**流畅*/
    public static final int TYPE_SPECIAL_FAST = 36;
    /**安全*/
    public static final int TYPE_SPECIAL_SAFE = 37;
    /**省电*/
    public static final int TYPE_SPECIAL_POWER_SAVING = 38;
    /**官方*/
    public static final int TYPE_SPECIAL_OFFICEAL = 39;
    /**美化*/
    public static final int TYPE_SPECIAL_BEAUTY = 40;
    /**简洁*/
    public static final int TYPE_SPECIAL_LITE = 41;


    /**所有*/
    public static final int TYPE_SYSTEM_ALL = 48;
    /**Android4.0*/
    public static final int TYPE_SYSTEM_4_0 = 49;
    /**Android4.1*/
    public static final int TYPE_SYSTEM_4_1 = 50;
    /**Android4.2*/
    public static final int TYPE_SYSTEM_4_2 = 51;
    /**Android4.3*/
    public static final int TYPE_SYSTEM_4_3 = 52;
    /**Android4.4*/
    public static final int TYPE_SYSTEM_4_4 = 53;
    
    
    /**Android2.3*/
    public static final int TYPE_SYSTEM_2_3 = 56;
    /**Android3.0*/
    public static final int TYPE_SYSTEM_3_0 = 57;

    /**CM*/
    public static final int TYPE_UI_KIND_CM = 54;
    /**MIUI*/
    public static final int TYPE_UI_KIND_MIUI = 55;
    /**SENSE*/
    public static final int TYPE_UI_KIND_SENSE = 56;

    /**
     * Maps a localized label to its query string. Two of the four keys map to null.
     */
    private HashMap<String, String> mCategoryMap;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RomCategoryHepler romCategoryHepler = null;
    
    /**
     * 13 labels, evaluated once at class initialization. Entry i pairs with allTransCategorys[i],
     * so the two arrays must stay the same length and order.
     */
    public static final String [] allShowCategorys = new String[]{
        MyApplication.getInstance().getString(R.string.text_type_newest), 
        MyApplication.getInstance().getString(R.string.text_type_hottest), 
        MyApplication.getInstance().getString(R.string.text_all_version),
        "2.3","3.0","4.0","4.1","4.2","4.3","4.4",
        MyApplication.getInstance().getString(R.string.text_all_UI),MyApplication.getInstance().getString(R.string.text_type_simplification),MyApplication.getInstance().getString(R.string.text_type_beautify)
      };
    
    /**
     * Index 2 and index 10 hold null, pairing with the all-version and all-UI labels.
     */
    public static final String [] allTransCategorys = new String [] {
    	"new","hot",null,"2.3","3.0","4.0","4.1","4.2","4.3","4.4",null,MyApplication.getInstance().getString(R.string.text_type_simplification),MyApplication.getInstance().getString(R.string.text_type_beautify)
    };
    
    /**
     * Does a linear search on trimmed text, and the first match wins. For example, " 4.2 " matches
     * index 7 and returns "4.2". A null name, or a null entry in allShowCategorys, throws
     * NullPointerException at trim.
     */
    public static String getTransByShow (String name) {
    	int index = 0;
    	for (String temp : allShowCategorys) {
    		if (temp.trim().equals(name.trim())) {
    			break;
    		}
    		index++;
    	}
    	// index reaches 13, the array length, only when the loop ends without a match, so an
    	// unknown label throws here.
    	if (index < 0 || index >= allTransCategorys.length) {
    		throw new RuntimeException("index of " + name + "not found."
    				+ "please check you choose");
    	}
    	return allTransCategorys[index];
    }

    public static RomCategoryHepler getInstance() {
        if (romCategoryHepler == null) {
            romCategoryHepler = new RomCategoryHepler();
        }
        return romCategoryHepler;
    }

    /**
     * The constructor is public, so instances besides the shared one can exist, each with its own
     * map.
     */
    public RomCategoryHepler() {
        initMaps();
    }

    /**
     * On a repeat call the existing map is cleared and refilled rather than replaced. It ends with
     * four entries.
     */
    private void initMaps() {
        if (mCategoryMap == null) {
            mCategoryMap = new HashMap<String, String>(15);
        } else {
            mCategoryMap.clear();
        }
        mCategoryMap.put(MyApplication.getInstance().getString(R.string.text_type_newest), "new");
        mCategoryMap.put(MyApplication.getInstance().getString(R.string.text_type_hottest), "hot");
        mCategoryMap.put(MyApplication.getInstance().getString(R.string.text_all_version), null);
        mCategoryMap.put(MyApplication.getInstance().getString(R.string.text_UI_category), null);
    }

    /**
     * Returns null both for labels mapped to null and for unknown labels, so the two cases cannot
     * be told apart here.
     */
    public String getCategory(String name) {
        return mCategoryMap.get(name);
    }

    /**
     * Values without a case, such as TYPE_UI_KIND_CM (54) and TYPE_UI_KIND_MIUI (55), return null.
     * TYPE_UI_KIND_SENSE has the same value 56 as TYPE_SYSTEM_2_3, so it matches that case and
     * returns "2.3". The localized labels are fetched again on every call.
     */
    public static String getCategoryName(int aCategory) {
        String categoryName = null;
        switch (aCategory) {
            case TYPE_SORT_NEW:
                categoryName = "new";
                break;
            case TYPE_SORT_HOT:
                categoryName = "hot";
                break;
            case TYPE_SPECIAL_ALL:
                categoryName = null;
                break;
            case TYPE_SPECIAL_ESSENCE:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_essence);
                break;
            case TYPE_SPECIAL_STAND:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_stabilization);
                break;
            case TYPE_SPECIAL_FAST:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_fluency);
                break;
            case TYPE_SPECIAL_SAFE:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_safe);
                break;
            case TYPE_SPECIAL_POWER_SAVING:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_power_saving);
                break;
            case TYPE_SPECIAL_OFFICEAL:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_official);
                break;
            case TYPE_SPECIAL_BEAUTY:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_beautify);
                break;
            case TYPE_SPECIAL_LITE:
                categoryName = MyApplication.getInstance().getString(R.string.text_type_simplification);
                break;
            case TYPE_SYSTEM_ALL:
                categoryName = null;
                break;
            case TYPE_SYSTEM_4_0:
                categoryName = "4.0";
                break;
            case TYPE_SYSTEM_4_1:
                categoryName = "4.1";
                break;
            case TYPE_SYSTEM_4_2:
                categoryName = "4.2";
                break;
            case TYPE_SYSTEM_4_3:
                categoryName = "4.3";
                break;
            case TYPE_SYSTEM_4_4:
                categoryName = "4.4";
                break;
                
            case TYPE_SYSTEM_2_3:
                categoryName = "2.3";
                break;
            case TYPE_SYSTEM_3_0:
                categoryName = "3.0";
                break;
        }

        return categoryName;
    }

}
