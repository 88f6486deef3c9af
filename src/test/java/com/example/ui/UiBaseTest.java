/*
 * Robolectric tests of the shared UI helpers. The adapter test walks MultiItemAdapter through its
 * first-load row, rows chosen by item class, the empty row and a normal row again, binding each
 * time as a RecyclerView would. The resource test checks XSResourceUtil's string, colour and
 * drawable lookups. It also checks that tinting one drawable changes only that drawable, reading
 * real pixels under native graphics.
 */
package com.example.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.mrouter.core.BuildConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiBaseTest {

    /** Binds position 0..count-1 of the adapter as a RecyclerView would, returns the rows' first text. */
    private static String[] bindAll(MultiItemAdapter adapter) {
        // A bare FrameLayout serves as the parent for inflating each row.
        FrameLayout parent = new FrameLayout(BuildConfigs.getInstance().getApplication());
        String[] texts = new String[adapter.getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // A row without a text1 view records null instead of failing.
            TextView text = holder.getView(android.R.id.text1);
            texts[i] = text == null ? null : text.getText().toString();
        }
        return texts;
    }

    /**
     * Each delegate returns its layout id as the view type and writes the prefix plus the item
     * into text1, so the bound text shows which delegate handled which item.
     */
    private static ItemDataDelegates<Object> delegate(int layout, String prefix) {
        return new ItemDataDelegates<Object>() {
            @Override
            public int getItemType(List<?> list, int position) {
                return layout;
            }

            @Override
            public void handlerWayForItem(Object data, BaseViewHolder holder, int position) {
                ((TextView) holder.getView(android.R.id.text1)).setText(prefix + data);
            }
        };
    }

    @Test
    public void multiItemAdapterBindsEachTypeByItsDelegateThenEmptyAndFirstLoadRows() {
        MultiItemAdapter adapter = new MultiItemAdapter() {
            {
                // Set in an instance initializer of an anonymous subclass, before any data
                // arrives, so the adapter starts in its first-load state.
                mIsFirstLoading = true;
            }
        };
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        // Two classes map to two layouts, so each row's view type shows which delegate was picked.
        // Both layouts contain text1.
        delegates.put(String.class, delegate(android.R.layout.simple_list_item_1, "s:"));
        delegates.put(Integer.class, delegate(android.R.layout.simple_list_item_2, "i:"));
        adapter.addItemDelegate(delegates);
        // The empty row binds its paired data, so an empty list shows e:nothing.
        adapter.setEmptyLayout(Pair.create("nothing", delegate(android.R.layout.simple_list_item_1, "e:")));
        adapter.setFirstLayout(R.layout.ui_item_default_state);

        // the first-load row stands for the list until it has been bound once
        adapter.addAll(Arrays.asList("a", 7));
        // There are two items but only one row: the first-load layout.
        assertEquals(1, adapter.getItemCount());
        assertEquals(R.layout.ui_item_default_state, adapter.getItemViewType(0));
        assertEquals(1, bindAll(adapter).length);

        // That single bind ended the first-load state, so both items now show.
        assertEquals(2, adapter.getItemCount());
        assertEquals(android.R.layout.simple_list_item_1, adapter.getItemViewType(0));
        assertEquals(android.R.layout.simple_list_item_2, adapter.getItemViewType(1));
        assertEquals(Arrays.asList("s:a", "i:7"), Arrays.asList(bindAll(adapter)));

        // After clear, the empty row replaces the list, and one add brings a normal row back.
        adapter.clear();
        assertEquals(Arrays.asList("e:nothing"), Arrays.asList(bindAll(adapter)));
        adapter.add("b");
        assertEquals(Arrays.asList("s:b"), Arrays.asList(bindAll(adapter)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resourceUtilResolvesTheAppsStringColourDrawableAndTint() {
        assertEquals("全部年级", XSResourceUtil.getString(R.string.ssound_txt_filter_all_grade));
        assertEquals(Color.parseColor("#1E88E5"), XSResourceUtil.getColor(R.color.ssound_colorPrimary));
        // getColor gives 0 for this id instead of throwing.
        assertEquals(0, XSResourceUtil.getColor(0x7f0fffff));
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_filter_area);
        assertNotNull(drawable);
        assertTrue(drawable.getIntrinsicWidth() > 0);
        TextView view = new TextView(BuildConfigs.getInstance().getApplication());
        XSResourceUtil.setTvDrawables(view, drawable, null);
        // Index 0 of getCompoundDrawables is the left drawable.
        assertEquals(drawable, view.getCompoundDrawables()[0]);
        // the grey icon, tinted, draws in the primary colour
        Drawable tinted = XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_colorPrimary);
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        tinted.setBounds(0, 0, 32, 32);
        tinted.draw(new Canvas(bitmap));
        // Reading back a pixel works only because the method runs under native graphics mode.
        assertEquals(Color.parseColor("#1E88E5"), bitmap.getPixel(16, 16));
        // the tint stays on that drawable: the icon loaded again is still grey
        Drawable again = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_filter_area);
        again.setBounds(0, 0, 32, 32);
        // The bitmap is cleared first so the earlier tinted drawing cannot pass for the second
        // one.
        bitmap.eraseColor(0);
        again.draw(new Canvas(bitmap));
        assertNotEquals(Color.parseColor("#1E88E5"), bitmap.getPixel(16, 16));
    }
}
