/*
 * Builds the icon rows of the style-edit toolbar. Each companion factory returns a fresh list of
 * EditFunction items, and every item carries a type code shared by the whole list, a normal and a
 * selected drawable, a function id and a mutable state flag. The fixed factories always give the
 * same entries in the same order. getMaskedItems and getTextStyleItems instead filter their
 * entries through permission bits tested with Constants.BitMaskFlags.hasFlag. Because state is a
 * var, building new instances on every call keeps a toggle in one list from leaking into another.
 */
package com.ixrevo.myView.bookstyleedit.element

import app.config.Constants
import com.ixrevo.android.R

/**
 * In every factory below, at most one entry in a list starts with state true, and the rest start
 * false.
 */
class EditFunction(val type: Int, val normal: Int, val selected: Int, val fun_id: Int, var state: Boolean) {
    companion object {

        /**
         * Gives a single align entry with type 10; getBlockAlignItems, getShapeAlignItems and
         * getLineItems build the same entry and differ only in the type code.
         */
        fun getImageAlignItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //图片栏目
            list.add(EditFunction(10, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            return list
        }

        fun getBlockAlignItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //区块栏目
            list.add(EditFunction(4, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            return list
        }

        /**
         * Has the same four entries in the same order as getImageItems and getBlockItems; only the
         * type code 15 differs.
         */
        fun getPictureItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            list.add(EditFunction(15, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            list.add(EditFunction(15, R.drawable.book_style_edit_icon_replace_picture_1, R.drawable.book_style_edit_icon_replace_picture_1_selected, 6, false))
            list.add(EditFunction(15, R.drawable.book_style_edit_icon_crop, R.drawable.book_style_edit_icon_crop_selected, 4, false))
            list.add(EditFunction(15, R.drawable.pic_adjust, R.drawable.pic_adjust_selected, 5, false))
            return list
        }


        /**
         * Shares type 1 with getTextStyleItems, but this version ignores permissions and always
         * gives the typeface and color entries.
         */
        fun getTextItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //文本栏目
            list.add(EditFunction(1, R.drawable.book_style_edit_icon_typeface, R.drawable.book_style_edit_icon_typeface_selected, 0, true))
            list.add(EditFunction(1, R.drawable.book_style_edit_icon_color, R.drawable.book_style_edit_icon_color_selected, 1, false))
            return list
        }

        fun getShapeAlignItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //形状栏目
            list.add(EditFunction(9, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            return list
        }

        fun getImageItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //图片栏目
            list.add(EditFunction(8, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            list.add(EditFunction(8, R.drawable.book_style_edit_icon_replace_picture_1, R.drawable.book_style_edit_icon_replace_picture_1_selected, 6, false))
            list.add(EditFunction(8, R.drawable.book_style_edit_icon_crop, R.drawable.book_style_edit_icon_crop_selected, 4, false))
            list.add(EditFunction(8, R.drawable.pic_adjust, R.drawable.pic_adjust_selected, 5, false))
            return list
        }

        fun getBlockItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //区块栏目

            list.add(EditFunction(12, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            list.add(EditFunction(12, R.drawable.book_style_edit_icon_replace_picture_1, R.drawable.book_style_edit_icon_replace_picture_1_selected, 6, false))
            list.add(EditFunction(12, R.drawable.book_style_edit_icon_crop, R.drawable.book_style_edit_icon_crop_selected, 4, false))
            list.add(EditFunction(12, R.drawable.pic_adjust, R.drawable.pic_adjust_selected, 5, false))

            return list
        }

        /**
         * Entries come out in the order align, crop, replace, and replace is added whatever the
         * mask. For example, a mask with only flagBit16384 set gives crop then replace, both with
         * state false, so no entry starts selected. A mask of 0 gives the replace entry alone.
         */
        fun getMaskedItems(mask: Int): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //自由元素栏目
            if (Constants.BitMaskFlags.hasFlag(mask, Constants.BitMaskFlags.flagBit32768)) {
                list.add(EditFunction(2, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            }
            if (Constants.BitMaskFlags.hasFlag(mask, Constants.BitMaskFlags.flagBit16384)) {
                list.add(EditFunction(2, R.drawable.book_style_edit_icon_crop, R.drawable.book_style_edit_icon_crop_selected, 4, false))
            }
            list.add(EditFunction(2, R.drawable.book_style_edit_icon_replace_picture_1, R.drawable.book_style_edit_icon_replace_picture_1_selected, 6, false))
            return list
        }

        /**
         * Each of four flags adds one entry, in the order typeface, color, font size, align, and
         * only typeface starts with state true. A mask of 0 returns an empty list. A mask holding
         * flagBit4096 and flagBit262144 gives color then font size, with neither selected.
         */
        fun getTextStyleItems(mask: Int): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //文本栏目
            if (Constants.BitMaskFlags.hasFlag(mask, Constants.BitMaskFlags.flagBit8192)) {
                list.add(EditFunction(1, R.drawable.book_style_edit_icon_typeface, R.drawable.book_style_edit_icon_typeface_selected, 0, true))
            }
            if (Constants.BitMaskFlags.hasFlag(mask, Constants.BitMaskFlags.flagBit4096)) {
                list.add(EditFunction(1, R.drawable.book_style_edit_icon_color, R.drawable.book_style_edit_icon_color_selected, 1, false))
            }
            if (Constants.BitMaskFlags.hasFlag(mask, Constants.BitMaskFlags.flagBit262144)) {
                list.add(EditFunction(1, R.drawable.book_style_edit_icon_font_size, R.drawable.book_style_edit_icon_font_size_selected, 2, false))
            }
            if (Constants.BitMaskFlags.hasFlag(mask, Constants.BitMaskFlags.flagBit32768)) {
                list.add(EditFunction(1, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, false))
            }
            return list
        }

        /**
         * Always gives three entries, and typeface starts selected.
         */
        fun getTableItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //表格栏目
            list.add(EditFunction(6, R.drawable.book_style_edit_icon_typeface, R.drawable.book_style_edit_icon_typeface_selected, 0, true))
            list.add(EditFunction(6, R.drawable.book_style_edit_icon_color, R.drawable.book_style_edit_icon_color_selected, 4, false))
            list.add(EditFunction(6, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, false))

            return list
        }

        fun getLineItems(): List<EditFunction> {
            val list = arrayListOf<EditFunction>()
            //线条栏目
            list.add(EditFunction(3, R.drawable.book_style_edit_icon_align, R.drawable.book_style_edit_icon_align_selected, 3, true))
            return list
        }
    }
}
