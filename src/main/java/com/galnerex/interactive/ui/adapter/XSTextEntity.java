/*
 * Holds one text item's display and evaluation state; score stays at -1 until the item is
 * evaluated, and presenter runs its evaluation.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.XSTextPresenter;

import java.util.List;

public class XSTextEntity{

    public int pos;
    public int score = -1;
    public String text;
    public String textWithSymbol;
    public Spanned textWithColor;
    public String evaluation;
    public boolean isCurrent;
    public List<String> fileUrlList;
    public List<String> content_id;
    public XSTextPresenter presenter;
    public String quality;
}
