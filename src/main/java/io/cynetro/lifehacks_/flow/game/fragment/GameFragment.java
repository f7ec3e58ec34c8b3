/*
 * Shows one game's cover, name and description in a card and opens a game-loading screen when its
 * play button is tapped. newInstance stores the list index under "pos", and onCreateView reads it
 * back to fetch the game from the shared list in Constants. It then binds the views, logs an
 * analytics event and wires the button. If anything fails during binding, the error is logged and
 * the inflated view is still returned with the layout's default content. When the page becomes
 * visible, it posts a "Game" toolbar title event over EventBus.
 */
package io.cynetro.lifehacks_.flow.game.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.flow.game.activity.LoadGameActivity;
import io.cynetro.lifehacks_.model.Game;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.utils.ImageHelper;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class GameFragment extends Fragment {


    /**
     * The position must be a valid index into Constants' game list; otherwise the lookup in
     * onCreateView throws and the catch there logs it.
     */
    public static GameFragment newInstance(int position) {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    private CardView cardView;
    private ImageView gameImage;
    private TextView textView, gameName;
    private View view;
    private Button playButton;
    private ProgressBar progressBar;

    /**
     * Returns the card found in onCreateView, so it is null until the view has been created.
     */
    public CardView myCardViewV() {
        return cardView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_game, container, false);
        cardView = view.findViewById(R.id.cardView);
        // Max elevation becomes four times the current one, e.g. 2dp gives 8dp, so the elevation
        // can later be raised up to that value.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 4);

        gameImage = view.findViewById(R.id.gameImage);
        textView = view.findViewById(R.id.gameInfo);
        gameName = view.findViewById(R.id.gameName);
        // This id comes from another module's R class; if fragment_game has no view with that id,
        // findViewById returns null and the image loader gets a null progress bar.
        progressBar = view.findViewById(com.prisalio.auth.R.id.progressBar);

        try {
            Logger.d("index size" + getArguments().getInt("pos"));
            // An out-of-range pos or a list element of another type throws here, and the catch
            // below handles it.
            Game game = (Game) Constants.INSTANCE.getGameList().get(getArguments().getInt("pos"));
            if (game != null) {
                FireBaseAnalyticsHelper.getInstance().logEvent("category_view", "category_view", "game_attribute");
                // The progress bar goes to the image loader together with the cover URL.
                ImageHelper.Companion.loadFullGameImage(gameImage, game.getAssets().getCover(), progressBar);
                textView.setText(game.getDescription().getEn());
                gameName.setText(game.getName().getEn());
                game.getUrl();
                playButton = view.findViewById(R.id.playGame);
                playButton.setTypeface(TypefaceUtil.INSTANCE.getLightFont());

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FireBaseAnalyticsHelper.getInstance().logEvent("category_click", "category_click", "game_attribute");
                        Intent intent = new Intent(getContext(), LoadGameActivity.class);
                        // The URL travels through preferences rather than intent extras, so
                        // LoadGameActivity has to read the "url" key; each tap overwrites the
                        // previous value.
                        Prefs.INSTANCE.putString("url",game.getUrl());
                        startActivity(intent);

                    }
                });

            }
        } catch (Exception e) {
            // The view is returned even after a failure, so the fragment still shows the unbound
            // layout.
            Logger.e(e, "Failed to bind game at pos");
        }
        return view;
    }

    /**
     * Pager adapters call this when the page becomes current, so posting only on true makes the
     * toolbar title follow the selected page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            Logger.d("Title" + "Game");
            EventBus.getDefault().post(new ToolbarTitleEvent("Game"));


        }

    }

}
