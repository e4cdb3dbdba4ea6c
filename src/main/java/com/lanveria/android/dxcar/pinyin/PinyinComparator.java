/*
 * Orders car brands by their letters field, placing "#" after every letter, although '#' sorts
 * before 'A' in plain String order.
 */
package com.lanveria.android.dxcar.pinyin;

import com.lanveria.android.dxcar.entity.CarTypeBean;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<CarTypeBean.Data.Carbrands> {

    private static PinyinComparator pinyinComparator = new PinyinComparator();

    public static PinyinComparator getInstance() {
        return pinyinComparator;
    }

    @Override
    public int compare(CarTypeBean.Data.Carbrands o1, CarTypeBean.Data.Carbrands o2) {
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("#")) {
            return 1;
        } else if (o2.getLetters().equals("#")) {
            return -1;
        }
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
