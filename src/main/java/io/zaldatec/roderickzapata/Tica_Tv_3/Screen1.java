/*
 * Sets up the app's one screen: $define creates a vertical arrangement, the NaraExoPlayer1
 * component and the TaifunAES1 component on this form, then hands the arrangement to
 * RegisVideoPlayer, so the arrangement has to exist before that last call.
 */
package io.zaldatec.roderickzapata.Tica_Tv_3;

import com.cyreza.TaifunAES;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.VerticalArrangement;

import nara.narisoft.kuszab86.NaraExoPlayer.NaraExoPlayer;

/** The app's screen: an arrangement that NaraExoPlayer1 registers as its player's place, and TaifunAES1. */
public class Screen1 extends Form
{
    public VerticalArrangement VerticalArrangement1;
    public NaraExoPlayer NaraExoPlayer1;
    public TaifunAES TaifunAES1;

    @Override
    protected void $define()
    {
        VerticalArrangement1 = new VerticalArrangement(this);
        NaraExoPlayer1 = new NaraExoPlayer(this);
        TaifunAES1 = new TaifunAES(this);
        NaraExoPlayer1.RegisVideoPlayer(VerticalArrangement1);
    }
}
