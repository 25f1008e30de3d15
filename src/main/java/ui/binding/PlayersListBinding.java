/*
 * Binds an already inflated player-list panel whose ConstraintLayout root holds a back button, a
 * VideoView, a search EditText with two icons, a RecyclerView and further views. There is no
 * inflate method, so MainRenderScreenBinding supplies the root by calling bind on the view under
 * its playerslist ID. All ten children must be present and seven are kept as public fields; a
 * missing one aborts with its ID in the message.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

public final class PlayersListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final VideoView backgroundVideo;

  @NonNull
  public final ImageView iconClearSearchText;

  @NonNull
  public final ImageView iconSearchView;

  /**
   * Looked up under R.id.players_list_value_players, a name that differs from this field, so
   * renaming one does not rename the other.
   */
  @NonNull
  public final TextView playersListValue;

  /**
   * Looked up under R.id.playersRV; only the field name is lower-cased to playersRv.
   */
  @NonNull
  public final RecyclerView playersRv;

  @NonNull
  public final EditText searchView;

  /**
   * playersListHeader, playersListNameColumn and view are accepted so bind can require them, but
   * they are not stored.
   */
  private PlayersListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull VideoView backgroundVideo,
      @NonNull ImageView iconClearSearchText, @NonNull ImageView iconSearchView,
      @NonNull LinearLayout playersListHeader, @NonNull LinearLayout playersListNameColumn,
      @NonNull TextView playersListValue, @NonNull RecyclerView playersRv,
      @NonNull EditText searchView, @NonNull View view) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundVideo = backgroundVideo;
    this.iconClearSearchText = iconClearSearchText;
    this.iconSearchView = iconSearchView;
    this.playersListValue = playersListValue;
    this.playersRv = playersRv;
    this.searchView = searchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayersListBinding bind(@NonNull View rootView) {
    int id;
    // Every break below lands at the exception with id holding the ID of the first view that was
    // not found.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background_video;
      VideoView backgroundVideo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideo == null) {
        break missingId;
      }

      id = R.id.icon_clear_search_text;
      ImageView iconClearSearchText = ViewBindings.findChildViewById(rootView, id);
      if (iconClearSearchText == null) {
        break missingId;
      }

      id = R.id.icon_search_view;
      ImageView iconSearchView = ViewBindings.findChildViewById(rootView, id);
      if (iconSearchView == null) {
        break missingId;
      }

      id = R.id.players_list_header;
      LinearLayout playersListHeader = ViewBindings.findChildViewById(rootView, id);
      if (playersListHeader == null) {
        break missingId;
      }

      id = R.id.players_list_name_column;
      LinearLayout playersListNameColumn = ViewBindings.findChildViewById(rootView, id);
      if (playersListNameColumn == null) {
        break missingId;
      }

      // Note the ID name: the field it fills is called playersListValue.
      id = R.id.players_list_value_players;
      TextView playersListValue = ViewBindings.findChildViewById(rootView, id);
      if (playersListValue == null) {
        break missingId;
      }

      id = R.id.playersRV;
      RecyclerView playersRv = ViewBindings.findChildViewById(rootView, id);
      if (playersRv == null) {
        break missingId;
      }

      id = R.id.search_view;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // A plain View under R.id.view; it is required like the rest, though the constructor drops
      // it.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all ten lookups have
      // passed.
      return new PlayersListBinding((ConstraintLayout) rootView, backButton, backgroundVideo,
          iconClearSearchText, iconSearchView, playersListHeader, playersListNameColumn,
          playersListValue, playersRv, searchView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
