/*
 * Maps a bank name to drawable ids for its logo, watermark and card background. bankNames and the
 * array in each getter are parallel: findBankIndex gives the position of an exact name match, and
 * each getter returns the drawable at that same position. Each getter has its own fallback when
 * there is no match. Every drawable is looked up by name at runtime, so a missing resource yields
 * 0.
 */
package com.fentenix.ui.bank;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.interfaces.bean.PayConfigHelper;

public final class BankResourceHelper {
    /**
     * Entry 0 is the pay unit from PayConfigHelper, read once when the class loads, so later
     * config changes are not seen. These 21 entries fix the order of every resource array below.
     * Adding a bank means inserting at the same index in all four arrays; otherwise a getter
     * returns another bank's drawable or throws ArrayIndexOutOfBoundsException.
     */
    private final static String bankNames[] = {
        PayConfigHelper.getInstance().getUnit(),
        "北京银行",
        "工商银行",
        "光大银行",
        "广发银行",
        "广州商业银行",
        "华夏银行",
        "汇丰银行",
        "建设银行",
        "交通银行",
        "民生银行",
        "农业银行",
        "浦发银行",
        "上海银行",
        "深发银行",
        "兴业银行",
        "招商银行",
        "中国人民银行",
        "中国银行",
        "中国邮政",
        "中信银行",
    };
    
    public final static int getBankLogo(final Context context, final String bankName) {
        // All 21 ids are resolved on every call, although only one is returned. Example: a name
        // matching bankNames[8] returns res[8], which is fentenix_js_bank_logo.
        final int res[] = {
                drawable(context, "fentenix_pay_logo"),
                drawable(context, "fentenix_bj_bank_logo"),
                drawable(context, "fentenix_gs_bnak_logo"),
                drawable(context, "fentenix_gd_bank_logo"),
                drawable(context, "fentenix_gf_bank_logo"),
                drawable(context, "fentenix_gzsy_bank_logo"),
                drawable(context, "fentenix_hx_bank_logo"),
                drawable(context, "fentenix_hf_bank_logo"),
                drawable(context, "fentenix_js_bank_logo"),
                drawable(context, "fentenix_jt_bank_logo"),
                drawable(context, "fentenix_ms_bank_logo"),
                drawable(context, "fentenix_ny_bank_logo"),
                drawable(context, "fentenix_pf_bank_logo"),
                drawable(context, "fentenix_sh_bank_logo"),
                drawable(context, "fentenix_sf_bank_logo"),
                drawable(context, "fentenix_xy_bank_logo"),
                drawable(context, "fentenix_zs_bank_logo"),
                drawable(context, "fentenix_zgrm_bank_logo"),
                drawable(context, "fentenix_zg_bank_logo"),
                drawable(context, "fentenix_zgyz_bank_logo"),
                drawable(context, "fentenix_zx_bnak_logo")
        };
        
        final int index = findBankIndex(bankName);
        
        // A null, empty or unknown name falls back to fentenix_default_bank_logo.
        if (index == -1) {
            return drawable(context, "fentenix_default_bank_logo");
        }
        
        return res[index];
    }
    
    public final static int getBankWatermark(final Context context, final String bankName) {
        // Same order as bankNames; entry 0, the pay unit, uses fentenix_pay_watermark.
        final int res[] = {
                drawable(context, "fentenix_pay_watermark"),
                drawable(context, "fentenix_bj_bank_water_mark"),
                drawable(context, "fentenix_gs_bank_watermark"),
                drawable(context, "fentenix_gd_bank_watermark"),
                drawable(context, "fentenix_gf_bank_watermark"),
                drawable(context, "fentenix_gzsy_bank_watermark"),
                drawable(context, "fentenix_hx_bank_watermark"),
                drawable(context, "fentenix_hf_bank_watermark"),
                drawable(context, "fentenix_js_bank_watermark"),
                drawable(context, "fentenix_jt_bank_watermark"),
                drawable(context, "fentenix_ms_bank_watermark"),
                drawable(context, "fentenix_ny_bank_watermark"),
                drawable(context, "fentenix_pf_bank_watermark"),
                drawable(context, "fentenix_sh_bank_watermark"),
                drawable(context, "fentenix_sf_bank_watermark"),
                drawable(context, "fentenix_xy_bank_watermark"),
                drawable(context, "fentenix_zs_bank_watermark"),
                drawable(context, "fentenix_zgrm_bank_watermark"),
                drawable(context, "fentenix_zg_bank_watermark"),
                drawable(context, "fentenix_zgyz_bank_watermark"),
                drawable(context, "fentenix_zx_bank_watermark")
        };
        
        final int index = findBankIndex(bankName);
        
        // Unmatched names get fentenix_default_bank_watermark.
        if (index == -1) {
            return drawable(context, "fentenix_default_bank_watermark");
        }
        
        return res[index];
    }
    
    public final static int getBankBackground(final Context context, final String bankName) {
        // Colors repeat across banks, and only index 0, the pay unit, is orange. Example:
        // bankNames[3] maps to fentenix_purple_bg and bankNames[11] to fentenix_green_bg.
        final int res[] = {
                drawable(context, "fentenix_orange_bg"),
                drawable(context, "fentenix_red_bg"),
                drawable(context, "fentenix_red_bg"),
                drawable(context, "fentenix_purple_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_red_bg"),
                drawable(context, "fentenix_red_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_green_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_blue_bg"),
                drawable(context, "fentenix_red_bg"),
                drawable(context, "fentenix_red_bg"),
                drawable(context, "fentenix_red_bg"),
                drawable(context, "fentenix_green_bg"),
                drawable(context, "fentenix_red_bg"),
        };
        
        final int index = findBankIndex(bankName);
        
        if (index == -1) {
            // With no match the background is fentenix_blue_bg. That is the same drawable many
            // listed banks use, not a separate default.
            return drawable(context, "fentenix_blue_bg");
        }
        
        return res[index];
    }
    
    /**
     * Uses a case-sensitive exact comparison, and the first match wins, so a pay unit equal to a
     * bank's name returns index 0. Returns -1 for null, empty or unknown names.
     */
    private final static int findBankIndex(final String bankName) {
        if (!TextUtils.isEmpty(bankName)) {
            for (int i = 0; i < bankNames.length; i++) {
                if (bankName.equals(bankNames[i])) {
                    return i;
                }
            }
        }
        
        return -1;
    }

    /** The app's drawable of that name, 0 when there is none. */
    private static int drawable(final Context context, final String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
