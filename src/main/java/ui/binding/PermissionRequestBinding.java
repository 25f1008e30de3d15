/*
 * Inflates or binds a permission-request screen with a ConstraintLayout root, checking that five
 * child views exist but exposing only the allow button and the root afterwards. Any missing child
 * stops the bind with an exception naming its ID, so the text views are required even though they
 * are discarded.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

public final class PermissionRequestBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child kept; found under R.id.login_allow_button.
   */
  @NonNull
  public final AppCompatImageView loginAllowButton;

  /**
   * The four TextView arguments are accepted only so bind can require them; none is stored.
   */
  private PermissionRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allowPermissionHeader, @NonNull TextView allowPermissionHelp,
      @NonNull AppCompatImageView loginAllowButton, @NonNull TextView permissionPage,
      @NonNull TextView permissionPage2) {
    this.rootView = rootView;
    this.loginAllowButton = loginAllowButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately by addView, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionRequestBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the exception with id still set, so the message names the
    // first missing view in this order.
    missingId: {
      id = R.id.allow_permission_header;
      TextView allowPermissionHeader = ViewBindings.findChildViewById(rootView, id);
      if (allowPermissionHeader == null) {
        break missingId;
      }

      id = R.id.allow_permission_help;
      TextView allowPermissionHelp = ViewBindings.findChildViewById(rootView, id);
      if (allowPermissionHelp == null) {
        break missingId;
      }

      id = R.id.login_allow_button;
      AppCompatImageView loginAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (loginAllowButton == null) {
        break missingId;
      }

      id = R.id.permission_page;
      TextView permissionPage = ViewBindings.findChildViewById(rootView, id);
      if (permissionPage == null) {
        break missingId;
      }

      id = R.id.permission_page_2;
      TextView permissionPage2 = ViewBindings.findChildViewById(rootView, id);
      if (permissionPage2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all five lookups have
      // passed.
      return new PermissionRequestBinding((ConstraintLayout) rootView, allowPermissionHeader,
          allowPermissionHelp, loginAllowButton, permissionPage, permissionPage2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
