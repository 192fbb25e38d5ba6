/*
 * Groups Android button resource ids into two named sets, each keeping its ids in a public array.
 */
package app.calc.core.input;

import com.rs.calculator.everyday.R;

/**
 * 按钮 id 组
 */
public enum ButtonSet {
    LATTER(
            R.id.btn_dec_clear, R.id.btn_dec_del, R.id.btn_query, R.id.btn_dec_all_clear,
            R.id.btn_symbol_period, R.id.btn_hex_letter),
    CALCULATOR(
            R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4,
            R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9);

    /**
     * Holds the ids in the order the constant lists them, so in CALCULATOR index n holds
     * btn_num_n.
     */
    public int[] buttonIds; // 按钮 id

    ButtonSet(int... buttonIds) {
        this.buttonIds = buttonIds;
    }
}
