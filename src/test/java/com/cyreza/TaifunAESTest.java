/*
 * Runs Screen1 under Robolectric and checks its TaifunAES1 component through Salt, Encrypt and
 * Decrypt. The tests cover a round trip with one password and salt, failure on a wrong password or
 * an altered cipher part, and the fixed error texts for empty inputs. Each test gets a fresh
 * screen from startScreen.
 */
package com.cyreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import io.zaldatec.roderickzapata.Tica_Tv_3.Screen1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaifunAESTest
{
    private TaifunAES aes;

    @Before
    public void startScreen()
    {
        // setup() takes the activity from creation to resumed, so $define has already made the
        // component.
        aes = Robolectric.buildActivity(Screen1.class).setup().get().TaifunAES1;
    }

    @Test
    public void encryptsAndDecryptsWithTheSameSalt()
    {
        String salt = aes.Salt("secret");
        String encrypted = aes.Encrypt("secret", salt, "Tica TV: channel 7");

        assertNotEquals("Tica TV: channel 7", encrypted);
        assertEquals("Tica TV: channel 7", aes.Decrypt("secret", salt, encrypted));
    }

    @Test
    public void aWrongPasswordOrAChangedCipherTextGivesAnErrorText()
    {
        String salt = aes.Salt("secret");
        String encrypted = aes.Encrypt("secret", salt, "message");
        // The text is iv:mac:cipher, each in Base64: change the cipher's first character.
        int cipher = encrypted.lastIndexOf(':') + 1;
        String changed = encrypted.substring(0, cipher)
                + (encrypted.charAt(cipher) == 'A' ? 'B' : 'A') + encrypted.substring(cipher + 1);

        assertNotEquals("message", aes.Decrypt("wrong", salt, encrypted));
        assertNotEquals("message", aes.Decrypt("secret", salt, changed));
    }

    @Test
    public void anEmptyPasswordOrSaltGivesItsOwnText()
    {
        assertEquals("The password parameter must not be empty.", aes.Salt(""));
        // With the password and salt both empty, the expected text names the salt.
        assertEquals("The salt parameter must not be empty.", aes.Encrypt("", "", "message"));
        assertEquals("The password parameter must not be empty.", aes.Decrypt("", "salt", "x"));
    }
}
