/*
 * Connects MainLoginPsWordActivity to its layout. bind looks up each required view by id and casts
 * it into the matching field. It also attaches debouncing click listeners that call sev, gotoCode
 * and gotoPsWord. unbind clears the four stored fields. If an id is missing, findRequiredView
 * fails with the quoted description naming the field or method.
 */
package com.norveza.pinche.ui.loginpassword;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CancelableEditTextView;

public class MainLoginPsWordActivity$$ViewBinder<T extends com.norveza.pinche.ui.loginpassword.MainLoginPsWordActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.la_cet_password, "field 'password'");
        target.password = finder.castView(view, R.id.la_cet_password, "field 'password'");
        view = finder.findRequiredView(source, R.id.la_cet_phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.la_cet_phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.la_bt_login, "field 'login'");
        target.login = finder.castView(view, R.id.la_bt_login, "field 'login'");
        // The same view serves both the textView_sev field and the sev click handler, so it is
        // looked up once and used for both.
        view = finder.findRequiredView(source, R.id.textView_sev, "field 'textView_sev' and method 'sev'");
        target.textView_sev = finder.castView(view, R.id.textView_sev, "field 'textView_sev'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.sev();
            }
        });
        // Views bound only for clicks are not stored on the target, so unbind has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.la_tv_get_code, "method 'gotoCode'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.gotoCode();
            }
        });
        view = finder.findRequiredView(source, R.id.goToPassword, "method 'gotoPsWord'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.gotoPsWord();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // The listeners set in bind stay on the views; only the field references are dropped.
        target.password = null;
        target.phone = null;
        target.login = null;
        target.textView_sev = null;
    }
}
