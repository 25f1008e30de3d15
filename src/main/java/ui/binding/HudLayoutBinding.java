/*
 * Holds typed references to the views of a HUD layout, resolved once from an already inflated root
 * so callers can reach them without repeated lookups. The static bind method walks a fixed list of
 * child IDs and builds an instance only when every one of them is found; otherwise it throws,
 * naming the first ID that was missing. The constructor receives every view that was looked up but
 * keeps only a subset as public fields, plus the root as a private field exposed through getRoot.
 * There is no inflate method here, so the root must come from elsewhere, such as the view
 * MainRenderScreenBinding finds under its hud ID.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.triggertrap.seekarc.SeekArc;

import ru.bravovex.rustate.R;

/**
 * Instances come only from bind, since the constructor is private, and all fields are final, so a
 * binding always points at the views found during that one bind call.
 */
public final class HudLayoutBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.date_time_text among the root's descendants; its container date_time_layout
   * must also exist for bind to succeed, but it is not kept.
   */
  @NonNull
  public final TextView dateTimeText;

  @NonNull
  public final ImageView donateButton;

  @NonNull
  public final TextView hudAction;

  /**
   * Kept as a field even though it is a container; hudGpsText below is searched for from the root
   * like every other view here, not from inside this layout.
   */
  @NonNull
  public final ConstraintLayout hudGps;

  @NonNull
  public final TextView hudGpsText;

  /**
   * Typed as a plain View, so the layout may use any widget class under R.id.hud_greenzone without
   * breaking the assignment in bind.
   */
  @NonNull
  public final View hudGreenzone;

  @NonNull
  public final LinearLayout hudServerLayout;

  @NonNull
  public final TextView hudServername;

  /**
   * The five star images are separate fields rather than an array, so code that updates them
   * together must name all five.
   */
  @NonNull
  public final ImageView hudStar1;

  @NonNull
  public final ImageView hudStar2;

  @NonNull
  public final ImageView hudStar3;

  @NonNull
  public final ImageView hudStar4;

  @NonNull
  public final ImageView hudStar5;

  /**
   * A TextView despite its name; inside bind it is held in the local idText, because the name id
   * is already taken there by the int holding the current resource ID.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final TextView level;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView nick;

  @NonNull
  public final TextView onlineText;

  @NonNull
  public final ImageView passengerButton;

  /**
   * Each of the three SeekArc fields (armor, food, hp) has a matching TextView field, and bind
   * also requires a separate layout around each pair that is not kept.
   */
  @NonNull
  public final SeekArc progressArmor;

  @NonNull
  public final TextView progressArmorText;

  @NonNull
  public final SeekArc progressFood;

  @NonNull
  public final TextView progressFoodText;

  @NonNull
  public final SeekArc progressHp;

  @NonNull
  public final TextView progressHpText;

  /**
   * Its surrounding weapon_layout must exist for bind to succeed, but only this image and
   * weaponAmmo are kept.
   */
  @NonNull
  public final ImageView weapon;

  @NonNull
  public final TextView weaponAmmo;

  /**
   * Takes the root plus all 44 looked-up views in the same order bind finds them, but keeps only
   * 29 of its 45 arguments; containers such as dateTimeLayout, hudMainLayout and wantedStarsLayout
   * are accepted and dropped, so exposing one of them needs a new field and an assignment here.
   */
  private HudLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dateTimeLayout, @NonNull TextView dateTimeText,
      @NonNull ImageView donateButton, @NonNull LinearLayout donateMenuLayout,
      @NonNull TextView hudAction, @NonNull ConstraintLayout hudGps,
      @NonNull TextView hudGpsText, @NonNull View hudGreenzone,
      @NonNull LinearLayout hudInfoLayout, @NonNull ConstraintLayout hudMainLayout,
      @NonNull LinearLayout hudServerLayout, @NonNull TextView hudServername,
      @NonNull ImageView hudStar1, @NonNull ImageView hudStar2, @NonNull ImageView hudStar3,
      @NonNull ImageView hudStar4, @NonNull ImageView hudStar5,
      @NonNull LinearLayout hudTimeOnlineLayout, @NonNull TextView id, @NonNull TextView level,
      @NonNull LinearLayout levelLayout, @NonNull ImageView menuButton, @NonNull TextView money,
      @NonNull LinearLayout moneyLayout, @NonNull TextView nick, @NonNull LinearLayout nickLayout,
      @NonNull LinearLayout nickLevelLayout, @NonNull LinearLayout onlineLayout,
      @NonNull TextView onlineText, @NonNull ImageView passengerButton,
      @NonNull SeekArc progressArmor, @NonNull LinearLayout progressArmorLayout,
      @NonNull TextView progressArmorText, @NonNull SeekArc progressFood,
      @NonNull LinearLayout progressFoodLayout, @NonNull TextView progressFoodText,
      @NonNull SeekArc progressHp, @NonNull LinearLayout progressHpLayout,
      @NonNull TextView progressHpText, @NonNull LinearLayout progressesLayout,
      @NonNull LinearLayout wantedStarsLayout, @NonNull ImageView weapon,
      @NonNull TextView weaponAmmo, @NonNull LinearLayout weaponLayout) {
    this.rootView = rootView;
    this.dateTimeText = dateTimeText;
    this.donateButton = donateButton;
    this.hudAction = hudAction;
    this.hudGps = hudGps;
    this.hudGpsText = hudGpsText;
    this.hudGreenzone = hudGreenzone;
    this.hudServerLayout = hudServerLayout;
    this.hudServername = hudServername;
    this.hudStar1 = hudStar1;
    this.hudStar2 = hudStar2;
    this.hudStar3 = hudStar3;
    this.hudStar4 = hudStar4;
    this.hudStar5 = hudStar5;
    this.id = id;
    this.level = level;
    this.menuButton = menuButton;
    this.money = money;
    this.nick = nick;
    this.onlineText = onlineText;
    this.passengerButton = passengerButton;
    this.progressArmor = progressArmor;
    this.progressArmorText = progressArmorText;
    this.progressFood = progressFood;
    this.progressFoodText = progressFoodText;
    this.progressHp = progressHp;
    this.progressHpText = progressHpText;
    this.weapon = weapon;
    this.weaponAmmo = weaponAmmo;
  }

  /**
   * Returns the view given to bind, not the inner hud_main_layout container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout; a root of another class passes every lookup
   * and then fails with ClassCastException at the cast before the constructor call.
   */
  @NonNull
  public static HudLayoutBinding bind(@NonNull View rootView) {
    // Reassigned before each search, so after a break it still holds the ID of the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and falling
    // through to the exception; the only normal exit is the return inside it.
    missingId: {
      id = R.id.date_time_layout;
      // findChildViewById searches the root's descendants but not the root itself and yields null
      // on no match; the result is cast to the declared type on assignment, so a view of the wrong
      // class under an ID throws ClassCastException instead of taking the missing-view path.
      LinearLayout dateTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLayout == null) {
        break missingId;
      }

      // Lookups run in ID-name order and stop at the first miss, so if both hud_gps and weapon
      // were absent, only hud_gps would be reported.
      id = R.id.date_time_text;
      TextView dateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeText == null) {
        break missingId;
      }

      id = R.id.donate_button;
      ImageView donateButton = ViewBindings.findChildViewById(rootView, id);
      if (donateButton == null) {
        break missingId;
      }

      id = R.id.donate_menu_layout;
      LinearLayout donateMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (donateMenuLayout == null) {
        break missingId;
      }

      id = R.id.hud_action;
      TextView hudAction = ViewBindings.findChildViewById(rootView, id);
      if (hudAction == null) {
        break missingId;
      }

      id = R.id.hud_gps;
      ConstraintLayout hudGps = ViewBindings.findChildViewById(rootView, id);
      if (hudGps == null) {
        break missingId;
      }

      id = R.id.hud_gps_text;
      TextView hudGpsText = ViewBindings.findChildViewById(rootView, id);
      if (hudGpsText == null) {
        break missingId;
      }

      // Assigned to a plain View, so this lookup cannot fail on the widget's class, only on
      // absence.
      id = R.id.hud_greenzone;
      View hudGreenzone = ViewBindings.findChildViewById(rootView, id);
      if (hudGreenzone == null) {
        break missingId;
      }

      id = R.id.hud_info_layout;
      LinearLayout hudInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (hudInfoLayout == null) {
        break missingId;
      }

      id = R.id.hud_main_layout;
      ConstraintLayout hudMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (hudMainLayout == null) {
        break missingId;
      }

      id = R.id.hud_server_layout;
      LinearLayout hudServerLayout = ViewBindings.findChildViewById(rootView, id);
      if (hudServerLayout == null) {
        break missingId;
      }

      id = R.id.hud_servername;
      TextView hudServername = ViewBindings.findChildViewById(rootView, id);
      if (hudServername == null) {
        break missingId;
      }

      id = R.id.hud_star_1;
      ImageView hudStar1 = ViewBindings.findChildViewById(rootView, id);
      if (hudStar1 == null) {
        break missingId;
      }

      id = R.id.hud_star_2;
      ImageView hudStar2 = ViewBindings.findChildViewById(rootView, id);
      if (hudStar2 == null) {
        break missingId;
      }

      id = R.id.hud_star_3;
      ImageView hudStar3 = ViewBindings.findChildViewById(rootView, id);
      if (hudStar3 == null) {
        break missingId;
      }

      id = R.id.hud_star_4;
      ImageView hudStar4 = ViewBindings.findChildViewById(rootView, id);
      if (hudStar4 == null) {
        break missingId;
      }

      id = R.id.hud_star_5;
      ImageView hudStar5 = ViewBindings.findChildViewById(rootView, id);
      if (hudStar5 == null) {
        break missingId;
      }

      id = R.id.hud_time_online_layout;
      LinearLayout hudTimeOnlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (hudTimeOnlineLayout == null) {
        break missingId;
      }

      id = R.id.id;
      // Named idText only to avoid clashing with the int id; it is passed to the constructor's id
      // parameter and ends up in the id field.
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.level_layout;
      LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
      if (levelLayout == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.money_layout;
      LinearLayout moneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (moneyLayout == null) {
        break missingId;
      }

      id = R.id.nick;
      TextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.nick_layout;
      LinearLayout nickLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickLayout == null) {
        break missingId;
      }

      id = R.id.nick_level_layout;
      LinearLayout nickLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickLevelLayout == null) {
        break missingId;
      }

      id = R.id.online_layout;
      LinearLayout onlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.online_text;
      TextView onlineText = ViewBindings.findChildViewById(rootView, id);
      if (onlineText == null) {
        break missingId;
      }

      id = R.id.passenger_button;
      ImageView passengerButton = ViewBindings.findChildViewById(rootView, id);
      if (passengerButton == null) {
        break missingId;
      }

      // A SeekArc comes from the triggertrap library; like the other widgets it is matched by ID
      // only, so its settings come from the layout, not from here.
      id = R.id.progress_armor;
      SeekArc progressArmor = ViewBindings.findChildViewById(rootView, id);
      if (progressArmor == null) {
        break missingId;
      }

      id = R.id.progress_armor_layout;
      LinearLayout progressArmorLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressArmorLayout == null) {
        break missingId;
      }

      id = R.id.progress_armor_text;
      TextView progressArmorText = ViewBindings.findChildViewById(rootView, id);
      if (progressArmorText == null) {
        break missingId;
      }

      id = R.id.progress_food;
      SeekArc progressFood = ViewBindings.findChildViewById(rootView, id);
      if (progressFood == null) {
        break missingId;
      }

      id = R.id.progress_food_layout;
      LinearLayout progressFoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressFoodLayout == null) {
        break missingId;
      }

      id = R.id.progress_food_text;
      TextView progressFoodText = ViewBindings.findChildViewById(rootView, id);
      if (progressFoodText == null) {
        break missingId;
      }

      id = R.id.progress_hp;
      SeekArc progressHp = ViewBindings.findChildViewById(rootView, id);
      if (progressHp == null) {
        break missingId;
      }

      id = R.id.progress_hp_layout;
      LinearLayout progressHpLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressHpLayout == null) {
        break missingId;
      }

      id = R.id.progress_hp_text;
      TextView progressHpText = ViewBindings.findChildViewById(rootView, id);
      if (progressHpText == null) {
        break missingId;
      }

      id = R.id.progresses_layout;
      LinearLayout progressesLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressesLayout == null) {
        break missingId;
      }

      id = R.id.wanted_stars_layout;
      LinearLayout wantedStarsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wantedStarsLayout == null) {
        break missingId;
      }

      id = R.id.weapon;
      ImageView weapon = ViewBindings.findChildViewById(rootView, id);
      if (weapon == null) {
        break missingId;
      }

      id = R.id.weapon_ammo;
      TextView weaponAmmo = ViewBindings.findChildViewById(rootView, id);
      if (weaponAmmo == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all 44 children were found.
      id = R.id.weapon_layout;
      LinearLayout weaponLayout = ViewBindings.findChildViewById(rootView, id);
      if (weaponLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly, since many
      // neighbouring parameters share a type and a swap would still compile.
      return new HudLayoutBinding((ConstraintLayout) rootView, dateTimeLayout, dateTimeText,
          donateButton, donateMenuLayout, hudAction, hudGps, hudGpsText, hudGreenzone,
          hudInfoLayout, hudMainLayout, hudServerLayout, hudServername, hudStar1, hudStar2,
          hudStar3, hudStar4, hudStar5, hudTimeOnlineLayout, idText, level, levelLayout, menuButton,
          money, moneyLayout, nick, nickLayout, nickLevelLayout, onlineLayout, onlineText,
          passengerButton, progressArmor, progressArmorLayout, progressArmorText, progressFood,
          progressFoodLayout, progressFoodText, progressHp, progressHpLayout, progressHpText,
          progressesLayout, wantedStarsLayout, weapon, weaponAmmo, weaponLayout);
    }
    // Turns the failed ID back into its full resource name in the form package:id/entry, so a
    // missing weapon_ammo gives a message ending in ru.bravovex.rustate:id/weapon_ammo.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is treated as a fatal error instead of returning null, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
