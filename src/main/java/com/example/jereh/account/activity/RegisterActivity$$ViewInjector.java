/*
 * Binds each of eleven RegisterActivity view fields to the view with the matching id inside the
 * given source, and routes clicks on five of them (code, register, agree, agreement and tv_yin) to
 * the activity's buttonOnClick. The activity calls inject right after setContentView, so every id
 * must already exist in the inflated layout. reset sets the same eleven fields back to null.
 */
package com.example.jereh.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.jereh.gzltandroid.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled in two steps: findRequiredView looks the id up and throws, naming the
   * description text, if it is absent; castView then casts the view to the field's declared type.
   * The shared local `view` is reassigned for each id, so a listener must be attached before the
   * next lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_phone_text, "field 'userPhoneText'");
    target.userPhoneText = finder.castView(view, R.id.user_phone_text, "field 'userPhoneText'");
    view = finder.findRequiredView(source, R.id.confirm_code_text, "field 'confirmCodeText'");
    target.confirmCodeText = finder.castView(view, R.id.confirm_code_text, "field 'confirmCodeText'");
    // The code button is both stored in a field and wired for clicks, which is why its lookup
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.confirm_code_btn, "field 'codeButton' and method 'buttonOnClick'");
    target.codeButton = finder.castView(view, R.id.confirm_code_btn, "field 'codeButton'");
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap runs buttonOnClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed on so buttonOnClick can choose its branch by switching on
          // the view's id.
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pwd_text, "field 'pwdText'");
    target.pwdText = finder.castView(view, R.id.pwd_text, "field 'pwdText'");
    view = finder.findRequiredView(source, R.id.pwd2_text, "field 'pwdText2'");
    target.pwdText2 = finder.castView(view, R.id.pwd2_text, "field 'pwdText2'");
    view = finder.findRequiredView(source, R.id.shop_name_text, "field 'shopNameText'");
    target.shopNameText = finder.castView(view, R.id.shop_name_text, "field 'shopNameText'");
    view = finder.findRequiredView(source, R.id.contact_name_text, "field 'contactNameText'");
    target.contactNameText = finder.castView(view, R.id.contact_name_text, "field 'contactNameText'");
    view = finder.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'buttonOnClick'");
    target.registerButton = finder.castView(view, R.id.register_button, "field 'registerButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.agree_agreement, "field 'agreeAgreement' and method 'buttonOnClick'");
    target.agreeAgreement = finder.castView(view, R.id.agree_agreement, "field 'agreeAgreement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'buttonOnClick'");
    target.agreement = finder.castView(view, R.id.agreement, "field 'agreement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yin, "field 'tv_yin' and method 'buttonOnClick'");
    target.tv_yin = finder.castView(view, R.id.tv_yin, "field 'tv_yin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set by inject stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.userPhoneText = null;
    target.confirmCodeText = null;
    target.codeButton = null;
    target.pwdText = null;
    target.pwdText2 = null;
    target.shopNameText = null;
    target.contactNameText = null;
    target.registerButton = null;
    target.agreeAgreement = null;
    target.agreement = null;
    target.tv_yin = null;
  }
}
