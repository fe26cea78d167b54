/*
 * Computes the picture-slot rectangles for fixed photo-collage layouts, grouped by how many
 * pictures a layout holds: types 1 to 5 build exactly that many slots per variant. buildStyles
 * works out a vertical offset that centers the layout in its container, then dispatches to one
 * builder per type. Each builder loops over its style variants and creates a LocalStyle with a
 * style_id, a thumbnail res taken from the static table at the same index, and an image_pos list
 * holding one LocalStyleImg rectangle per slot. Every rectangle is derived from the target size
 * and the shared static gap using integer division, so each split drops its remainder pixels.
 */
package com.ixrevo.Utils;

import com.ixrevo.android.R;
import com.ixrevo.bean.LocalStyle;
import com.ixrevo.bean.LocalStyleImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only state is the two static fields below. Every call builds new LocalStyle and
 * LocalStyleImg objects and new image_pos lists, so editing a returned style does not change later
 * builds.
 */
public class LayoutStyleFactory {
    /**
     * Keyed by layout type, and each list is indexed by style variant. A list must therefore hold
     * at least as many entries as its builder has variants (1, 4, 5, 5 and 3 for types 1 to 5), or
     * thumbList.get throws IndexOutOfBoundsException. The map is filled once in the static
     * initializer below.
     */
    static Map<Integer, List<Integer>> thumbResIdsByType = new HashMap<>(); // 缩略图资源ID
    /**
     * Pixel spacing between adjacent slots. It is static and not final, so assigning it changes
     * every layout built afterwards. Splits subtract the gaps first: two columns across a width of
     * 1000 are each (1000 - 10) / 2 = 495 wide, and the second starts at 495 + 10 = 505.
     */
    static int gap = 10;

    static {
        // A drawable's position in each list is the style_index used in the matching builder, so
        // the order of the add calls decides which thumbnail each variant shows.
        List<Integer> template1Thumb = new ArrayList<>();
        template1Thumb.add(R.drawable.layout_thumb_1_0);
        thumbResIdsByType.put(1, template1Thumb);

        List<Integer> template2Thumb = new ArrayList<>();
        template2Thumb.add(R.drawable.layout_thumb_2_0);
        template2Thumb.add(R.drawable.layout_thumb_2_1);
        template2Thumb.add(R.drawable.layout_thumb_2_2);
        template2Thumb.add(R.drawable.layout_thumb_2_3);
        thumbResIdsByType.put(2, template2Thumb);

        List<Integer> template3Thumb = new ArrayList<>();
        template3Thumb.add(R.drawable.layout_thumb_3_0);
        template3Thumb.add(R.drawable.layout_thumb_3_1);
        template3Thumb.add(R.drawable.layout_thumb_3_2);
        template3Thumb.add(R.drawable.layout_thumb_3_3);
        template3Thumb.add(R.drawable.layout_thumb_3_4);
        thumbResIdsByType.put(3, template3Thumb);

        List<Integer> template4Thumb = new ArrayList<>();
        template4Thumb.add(R.drawable.layout_thumb_4_0);
        template4Thumb.add(R.drawable.layout_thumb_4_2);
        template4Thumb.add(R.drawable.layout_thumb_4_1);
        template4Thumb.add(R.drawable.layout_thumb_4_3);
        template4Thumb.add(R.drawable.layout_thumb_4_4);
        thumbResIdsByType.put(4, template4Thumb);

        List<Integer> template5Thumb = new ArrayList<>();
        template5Thumb.add(R.drawable.layout_thumb_5_0);
        template5Thumb.add(R.drawable.layout_thumb_5_1);
        template5Thumb.add(R.drawable.layout_thumb_5_2);
        thumbResIdsByType.put(5, template5Thumb);
    }

    /**
     * Returns the variants for a given slot count, or an empty list for any type outside 1 to 5.
     * containerHeight only feeds the vertical offset; target_width and target_height give the area
     * every slot rectangle is carved from.
     */
    public static List<LocalStyle> buildStyles(int type,int target_width, int target_height, int containerHeight) {
        // offset that centers the layout area vertically inside the container
        int TopPosition = (containerHeight - target_height)/2;
        // Example: containerHeight 800 and target_height 600 give (800 - 600) / 2 = 100, so every
        // slot's top is pushed down 100. A container shorter than the target gives a negative
        // offset. Left positions get no matching horizontal offset.
        return type == 1 ? buildType1Styles(target_width, target_height, TopPosition)
                : type == 2 ? buildType2Styles(target_width, target_height,TopPosition)
                : type == 3 ? buildType3Styles(target_width, target_height,TopPosition)
                : type == 4 ? buildType4Styles(target_width, target_height,TopPosition)
                : type == 5 ? buildType5Styles(target_width, target_height,TopPosition)
                : new ArrayList<LocalStyle>();
    }

    /**
     * Builds three five-slot variants. Variant 0 has two stacked halves on the left and three
     * stacked thirds on the right. Variant 1 has two third-high cells on top, a full-width strip,
     * and two cells underneath. Variant 2 has a two-thirds-wide column, split two-thirds over
     * one-third, beside a column of three rows.
     */
    private static List<LocalStyle> buildType5Styles(int target_width, int target_height,int top) {
        List<LocalStyle> list = new ArrayList<LocalStyle>();
        for (int style_index = 0; style_index < 3; style_index++) {
            LocalStyle ls = new LocalStyle();
            ls.width = target_width;
            ls.height = target_height;
            // style_id is built by string concatenation, not addition: type 5 with index 2 gives
            // "52".
            ls.style_id = "5" + style_index;

            List<Integer> thumbList = thumbResIdsByType.get(5);
            // Throws IndexOutOfBoundsException if the variant loop ever runs past the thumbnails
            // registered for type 5.
            ls.res = thumbList.get(style_index);
            // Every variant of every type gets this same URL; the per-variant picture comes from
            // res.
            ls.thumb_url ="https://www.photobook.example/web/assets/imgs/group_style/200.png";

            List<LocalStyleImg> image_pos = new ArrayList<LocalStyleImg>();
            // Each branch below fills one slot index. If the slot count grows without a matching
            // branch, the extra LocalStyleImg is added with none of its fields set, so the loop
            // bound and the branches must change together.
            for (int i = 0; i < 5; i++) {
                LocalStyleImg img = new LocalStyleImg();
                if (style_index == 0) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        // The left column splits the gap-reduced height in two, giving 495 x 295
                        // cells for a 1000 x 600 target.
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap) / 2;

                    } else if (i == 1) {
                        // The second left cell starts one half plus the gap down: with
                        // target_height 600 and top 100, (600 - 10) / 2 + 10 + 100 = 405.
                        img.top = ((target_height - gap) / 2) + gap + top;
                        img.left = 0;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap) / 2;
                    } else if (i == 2) {
                        img.top = top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                        // Three rows share two gaps, so each row is (h - 2 * gap) / 3 high. For h
                        // = 600 that is 580 / 3 = 193, which leaves 1 pixel below the last row.
                        img.height = (target_height - gap * 2) / 3;
                    } else if (i == 3) {
                        img.top = (target_height - gap * 2) / 3 + gap + top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap * 2) / 3;
                    } else if (i == 4) {
                        // The third row skips two rows and two gaps: 193 * 2 + 20 + 100 = 506 for
                        // h = 600 and top 100.
                        img.top = ((target_height - gap * 2) / 3) * 2 + gap * 2 + top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap * 2) / 3;
                    }

                } else if (style_index == 1) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap * 2) / 3;

                    } else if (i == 1) {
                        img.top = top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap * 2) / 3;
                    } else if (i == 2) {
                        img.top = (target_height - gap * 2) / 3 + gap + top;
                        img.left = 0;
                        img.width = target_width;
                        img.height = (target_height - gap) / 3;
                    } else if (i == 3) {
                        img.top = ((target_height - gap * 2) / 3) * 2 + gap * 2 + top;
                        img.left = 0;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap) / 3;
                    } else if (i == 4) {
                        img.top = ((target_height - gap * 2) / 3) * 2 + gap * 2 + top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap) / 3;
                    }
                }else if (style_index == 2) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        // Variant 2 splits the gap-reduced width and height into thirds. With w =
                        // 1000, (1000 - 10) / 3 = 330, so the large cell is 660 wide and the right
                        // column starts at 660 + 10 = 670.
                        img.width = ((target_width - gap) / 3) * 2;
                        img.height = ((target_height - gap) / 3) * 2;

                    } else if (i == 1) {
                        // The bottom-left cell sits below the two-thirds-high cell: for h = 600 it
                        // starts at (590 / 3) * 2 + 10 = 196 * 2 + 10 = 402, plus top.
                        img.top = ((target_height - gap) / 3) * 2 + gap + top;
                        img.left = 0;
                        img.width = ((target_width - gap) / 3) * 2 ;
                        img.height = ((target_height - gap) / 3) ;
                    } else if (i == 2) {
                        img.top = top;
                        img.left = (target_width - gap) / 3 * 2 + gap;
                        img.width = (target_width - gap) / 3;
                        img.height = (target_height - gap * 2) / 3;
                    } else if (i == 3) {
                        img.top = (target_height - gap * 2) / 3 + gap + top;
                        img.left = (target_width - gap) / 3 * 2 + gap;
                        img.width = (target_width - gap) / 3;
                        img.height = (target_height - gap * 2) / 3;
                    } else if (i == 4) {
                        img.top = ((target_height - gap * 2) / 3) * 2 + gap * 2 + top;
                        img.left = (target_width - gap) / 3 * 2 + gap;
                        img.width = (target_width - gap) / 3;
                        img.height = (target_height - gap) / 3;
                    }
                }
                // Slots are added in loop order, so image_pos index i is the slot index the
                // branches above used.
                image_pos.add(img);
            }
            ls.image_pos = image_pos;
            list.add(ls);
        }
        return list;
    }

    /**
     * Builds five four-slot variants. Variant 0 is a 2x2 grid of halves. Variant 1 is a grid with
     * a two-thirds column and a two-thirds row. Variant 2 has two half-high rows whose widths
     * split two-to-one on top and one-to-two below. Variant 3 is a full-height left cell beside
     * three stacked right cells. Variant 4 has two half-width columns whose rows split one-third
     * over two-thirds on the left and two-thirds over one-third on the right.
     */
    private static List<LocalStyle> buildType4Styles(int target_width, int target_height,int top) {
        List<LocalStyle> list = new ArrayList<LocalStyle>();
        for (int style_index = 0; style_index < 5; style_index++) {
            LocalStyle ls = new LocalStyle();
            ls.width = target_width;
            ls.height = target_height;
            ls.style_id = "4" + style_index;

            List<Integer> thumbList = thumbResIdsByType.get(4);
            ls.res = thumbList.get(style_index);
            ls.thumb_url ="https://www.photobook.example/web/assets/imgs/group_style/200.png";

            List<LocalStyleImg> image_pos = new ArrayList<LocalStyleImg>();
            for (int i = 0; i < 4; i++) {
                LocalStyleImg img = new LocalStyleImg();
                // Variants 0, 2 and 4 set only the fields that differ per slot inside the if
                // chain, then assign the shared width or height after it.
                if (style_index == 0) {
                    if (i == 0) {
                        img.top = top;

                        img.left = 0;

                    } else if (i == 1) {
                        img.top = top;

                        img.left = (target_width - gap) / 2 + gap;

                    } else if (i == 2) {
                        img.top = ((target_height - gap) / 2) + gap + top;

                        img.left = 0;

                    } else if (i == 3) {
                        img.top = ((target_height - gap) / 2) + gap + top;

                        img.left = (target_width - gap) / 2 + gap;
                    }
                    // Both halves lose the gap before splitting: w = 1000 and h = 600 give 495 x
                    // 295 cells at lefts 0 and 505, with tops at top and top + 305.
                    img.width = (target_width - gap) / 2;
                    img.height = (target_height - gap) / 2;

                } else if (style_index == 1) {
                    if (i == 0) {
                        img.top = top;

                        img.left = 0;
                        img.height = ((target_height - gap) / 3) * 2;
                        img.width = ((target_width - gap) / 3) * 2;

                    } else if (i == 1) {
                        img.top = top;
                        // The right column starts after two thirds plus the gap: w = 1000 gives
                        // 330 * 2 + 10 = 670, and the column is 330 wide.
                        img.left = ((target_width - gap) / 3) * 2 + gap;
                        img.height = ((target_height - gap) / 3) * 2;
                        img.width = (target_width - gap) / 3;
                    } else if (i == 2) {
                        img.top = ((target_height - gap) / 3) * 2+gap+ top;
                        img.left = 0;
                        img.height = ((target_height - gap) / 3);
                        img.width = ((target_width - gap) / 3) * 2;
                    } else if (i == 3) {
                        img.top = (((target_height - gap) / 3) * 2)+gap + top;
                        img.left =  ((target_width - gap) / 3) * 2 + gap;
                        img.height = ((target_height - gap) / 3);
                        img.width = (target_width - gap) / 3;
                    }
                } else if (style_index == 2) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.width = ((target_width - gap) / 3) * 2 ;
                    } else if (i == 1) {
                        img.top = top;
                        img.left = (  (target_width - gap) / 3) * 2+gap;
                        img.width = (target_width - gap) / 3;
                    } else if (i == 2) {
                        // The rows here are halves. The top row is 660 then 330 wide for w = 1000,
                        // and the bottom row reverses that to 330 then 660, starting at 340.
                        img.top = ((target_height - gap) / 2) + gap + top;
                        img.left = 0;
                        img.width = ((target_width - gap) / 3);
                    } else if (i == 3) {
                        img.top = ((target_height - gap) / 2 )+ gap + top;
                        img.left = (target_width - gap) / 3 + gap;
                        img.width = ((target_width - gap) / 3) * 2;
                    }

                    img.height = (target_height - gap) / 2;
                } else if (style_index == 3) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.width = ((target_width - gap) / 3) * 2 ;
                        // The left cell spans the whole target height beside the three stacked
                        // right cells.
                        img.height = target_height;


                    } else if (i == 1) {
                        img.top = top;
                        img.left = ((target_width - gap) / 3) * 2 + gap;
                        img.width = (target_width - gap) / 3;
                        img.height = (target_height - gap * 2) / 3;
                    } else if (i == 2) {
                        img.top = (target_height - gap * 2) / 3 + gap + top;
                        img.left = 0;
                        img.left = (target_width - gap) / 3 *2+ gap;
                        img.width = (target_width - gap) / 3;
                        img.height = (target_height - gap * 2) / 3;
                    } else if (i == 3) {
                        img.top = ((target_height - gap * 2) / 3) * 2 + gap * 2 + top;
                        img.left = (target_width - gap) / 3 + gap;
                        img.left = (target_width - gap) / 3 * 2 + gap;
                        img.width = (target_width - gap) / 3;
                        img.height = (target_height - gap * 2) / 3;
                    }
                } else if (style_index == 4) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.height = (target_height - gap) / 3;
                    } else if (i == 1) {
                        img.top = top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.height = ((target_height - gap) / 3) * 2;
                    } else if (i == 2) {
                        // The lower-left cell starts after the one-third top cell: (590 / 3) + 10
                        // = 206 for h = 600, plus top, and is 196 * 2 = 392 high.
                        img.top = (target_height - gap) / 3 + gap + top;
                        img.left = 0;
                        img.height = ((target_height - gap) / 3) * 2;
                    } else if (i == 3) {
                        img.top = ((target_height - gap) / 3) * 2 + gap + top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.height = (target_height - gap) / 3;
                    }
                    img.width = (target_width - gap) / 2;

                }
                image_pos.add(img);
            }
            ls.image_pos = image_pos;
            list.add(ls);
        }
        return list;
    }

    /**
     * A single variant with one slot covering the whole target area at the centering offset. The
     * loops keep the shape of the other builders with counts of one.
     */
    private static List<LocalStyle> buildType1Styles(int target_width, int target_height,int top) {
        List<LocalStyle> list = new ArrayList<LocalStyle>();
        for (int style_index = 0; style_index < 1; style_index++) {
            LocalStyle ls = new LocalStyle();
            ls.width = target_width;
            ls.height = target_height;
            // Always "10", and res is the first type-1 thumbnail.
            ls.style_id = "1" + style_index;
            List<Integer> thumbList = thumbResIdsByType.get(1);
            ls.res = thumbList.get(style_index);
            ls.thumb_url ="https://www.photobook.example/web/assets/imgs/group_style/200.png";
            List<LocalStyleImg> image_pos = new ArrayList<LocalStyleImg>();
            for (int i = 0; i < 1; i++) {
                LocalStyleImg img = new LocalStyleImg();
                img.top = top;
                img.left = 0;
                img.width = target_width;
                img.height = target_height;
                image_pos.add(img);
            }
            ls.image_pos = image_pos;
            list.add(ls);
        }
        return list;
    }

    /**
     * Builds five three-slot variants. Variant 0 is a full-width top half over two bottom halves.
     * Variant 1 is a full-height left half beside two stacked right halves. Variant 2 is two top
     * halves over a full-width bottom half. Variant 3 is three full-width rows, and variant 4 is
     * three full-height columns.
     */
    private static List<LocalStyle> buildType3Styles(int target_width, int target_height,int top) {
        List<LocalStyle> list = new ArrayList<LocalStyle>();
        for (int style_index = 0; style_index < 5; style_index++) {
            LocalStyle ls = new LocalStyle();
            ls.width = target_width;
            ls.height = target_height;
            ls.style_id = "3" + style_index;

            List<Integer> thumbList = thumbResIdsByType.get(3);
            ls.res = thumbList.get(style_index);
            ls.thumb_url ="https://www.photobook.example/web/assets/imgs/group_style/200.png";
            List<LocalStyleImg> image_pos = new ArrayList<LocalStyleImg>();
            for (int i = 0; i < 3; i++) {
                LocalStyleImg img = new LocalStyleImg();
                if (style_index == 0) {
                    if (i == 0) {
                        img.top = top;

                        img.left = 0;
                        img.width = target_width;
                    } else if (i == 1) {
                        img.top = ((target_height - gap) / 2) + gap + top;
                        img.left = 0;
                        img.width = (target_width - gap) / 2;

                    } else if (i == 2) {
                        img.top = ((target_height - gap) / 2) + gap + top;

                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                    }
                    // This is the shared height for all three slots of variant 0, assigned after
                    // the per-slot branch.
                    img.height = (target_height - gap) / 2;

                } else if (style_index == 1) {
                    if (i == 0) {
                        img.top = top;

                        img.left = 0;
                        img.height = target_height;
                        img.width = (target_width - gap) / 2;

                    } else if (i == 1) {
                        img.top = top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.height = (target_height - gap) / 2;
                        img.width = (target_width - gap) / 2;
                    } else if (i == 2) {
                        img.top = ((target_height - gap) / 2)+ gap + top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                        img.height = (target_height - gap) / 2;
                    }
                } else if (style_index == 2) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.height = (target_height - gap) / 2 ;
                        img.width = (target_width - gap) / 2;
                    } else if (i == 1) {
                        img.top = top;
                        img.left = (  (target_width - gap) / 2+gap);
                        img.height = (target_height - gap) / 2;
                        img.width = (target_width - gap) / 2;
                    } else if (i == 2) {
                        img.top = ((target_height - gap) / 2) + gap + top;
                        img.left = 0;
                        img.width = target_width;
                        img.height = ((target_height - gap) / 2);
                    }
                } else if (style_index == 3) {
                    if (i == 0) {
                        img.top = top;

                    } else if (i == 1) {
                        // Rows divide h minus two gaps by three: h = 600 and top 100 put the rows
                        // at 100, 303 and 506, each 193 high.
                        img.top = (target_height - gap * 2) / 3 + gap + top;
                    } else if (i == 2) {
                        img.top = ((target_height - gap * 2) / 3) * 2 + gap * 2 + top;
                    }


                    img.left = 0;
                    img.width = target_width;
                    img.height = (target_height - gap * 2) / 3;
                } else if (style_index == 4) {
                    if (i == 0) {
                        img.left = 0;

                    } else if (i == 1) {

                        // The columns mirror the rows of variant 3 along the width: w = 1000 gives
                        // (1000 - 20) / 3 = 326, so the columns start at 0, 336 and 672.
                        img.left = (target_width - gap * 2) / 3 + gap;
                    } else if (i == 2) {
                        img.left = (target_width - gap * 2) / 3 * 2 + gap * 2;
                    }
                    img.top = top;
                    img.width = (target_width - gap * 2) / 3;
                    img.height = target_height;

                }
                image_pos.add(img);
            }
            ls.image_pos = image_pos;
            list.add(ls);
        }
        return list;
    }

    /**
     * Builds four two-slot variants. Variant 0 stacks two full-width halves, and variant 1 puts
     * two full-height halves side by side. Variants 2 and 3 stack two full-width rows, split
     * two-thirds over one-third and then one-third over two-thirds.
     */
    private static List<LocalStyle> buildType2Styles(int target_width, int target_height,int top) {
        List<LocalStyle> list = new ArrayList<LocalStyle>();
        for (int style_index = 0; style_index < 4; style_index++) {
            LocalStyle ls = new LocalStyle();
            ls.width = target_width;
            ls.height = target_height;
            ls.style_id = "2" + style_index;

            List<Integer> thumbList = thumbResIdsByType.get(2);
            ls.res = thumbList.get(style_index);
            ls.thumb_url ="https://www.photobook.example/web/assets/imgs/group_style/200.png";

            List<LocalStyleImg> image_pos = new ArrayList<LocalStyleImg>();
            for (int i = 0; i < 2; i++) {
                LocalStyleImg img = new LocalStyleImg();
                if (style_index == 0) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.height = (target_height - gap) / 2;

                    } else if (i == 1) {
                        img.top = ((target_height - gap) / 2) + gap + top;
                        img.left = 0;
                        img.height = (target_height - gap) / 2;

                    }

                    img.width = target_width;
                } else if (style_index == 1) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.width = (target_width - gap) / 2;
                    } else if (i == 1) {
                        img.top = top;
                        img.left = (target_width - gap) / 2 + gap;
                        img.width = (target_width - gap) / 2;
                    }
                    img.height = target_height;
                } else if (style_index == 2) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.height = (target_height - gap) / 3 *2;

                    } else if (i == 1) {
                        // (target_height - gap) / 3 * 2 evaluates left to right, dividing before
                        // multiplying. So h = 600 gives 196 * 2 = 392, and the second row starts
                        // at 402 + top; multiplying first would give 393.
                        img.top = ((target_height - gap) / 3* 2) + gap + top;
                        img.left = 0;
                        img.height = (target_height - gap) / 3;

                    }
                    img.width = target_width;

                } else if (style_index == 3) {
                    if (i == 0) {
                        img.top = top;
                        img.left = 0;
                        img.height = (target_height - gap) / 3 ;

                    } else if (i == 1) {
                        // Mirror of variant 2: for h = 600, a 196-high row sits at top and a
                        // 392-high row starts at 206 + top.
                        img.top = (target_height - gap) / 3 + gap + top;
                        img.left = 0;
                        img.height = (target_height - gap) / 3 * 2;

                    }
                    img.width = target_width;
                }

                image_pos.add(img);
            }
            // Each variant gets its own image_pos list, created inside the variant loop, so no two
            // styles share slot objects.
            ls.image_pos = image_pos;

            list.add(ls);
        }
        return list;
    }

}
