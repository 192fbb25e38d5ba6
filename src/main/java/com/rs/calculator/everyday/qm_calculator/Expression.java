package com.rs.calculator.everyday.qm_calculator;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/** The values typed so far and the operators after each of them. */
public class Expression {
    public final List<BigDecimal> values = new ArrayList<>();
    public final List<String> operators = new ArrayList<>();

    /** The values in [format], each followed by its operator. */
    public String format(NumberFormat format) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) text.append(' ');
            text.append(format.format(values.get(i)));
            // There may be one operator fewer than values: values 1 and 2 with operator + give "1
            // + 2".
            if (i < operators.size()) text.append(' ').append(operators.get(i));
        }
        return text.toString();
    }
}
