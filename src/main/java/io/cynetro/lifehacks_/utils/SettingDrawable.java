/*
 * Gives a CardView the gradient background of a category chosen by position. settingIcons maps
 * indices 0 to 14, in the same order as ListData.Title, to one gradient drawable each, loaded
 * through the application context from Base. Any other index leaves the card's background
 * unchanged.
 */
package io.cynetro.lifehacks_.utils;

import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;

public class SettingDrawable {

    /**
     * Sets the category gradient background of the card for the given category position
     */
    public void settingIcons(int i, CardView card) {
        // For example, position 5, Daily-life Solutions in Title, gets daily_gradient, while 15 or
        // -1 fall to the default case.
        switch (i) {
        case 0:
            // Each case calls setBackground, which replaces the card's whole background drawable
            // with the gradient.
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.tech_gradient));
            break;
        case 1:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.food_gradient));
            break;
        case 2:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.health_gradient));
            break;
        case 3:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.humour_gradient));
            break;
        case 4:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.parenting_gradient));
            break;
        case 5:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.daily_gradient));
            break;
        case 6:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.money_gradient));
            break;
        case 7:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.life_gradient));
            break;
        case 8:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.relationship_gradient));
            break;
        case 9:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.party_gradient));
            break;
        case 10:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.photography_gradient));
            break;
        case 11:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.survival_gradient));
            break;
        case 12:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.study_gradient));
            break;
        case 13:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.brainy_gradient));
            break;
        case 14:
            card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.extras_gradient));
            break;
        // Out-of-range positions set nothing, so the card keeps whatever background it already
        // had, including one set by an earlier call for another position.
        default:
            break;
        }

    }

}
