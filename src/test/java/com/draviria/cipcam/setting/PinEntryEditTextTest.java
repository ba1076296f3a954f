/*
 * Checks that the PIN field from the PIN screen's layout calls its listener once, with the whole
 * text, when the fourth character arrives.
 */
package com.draviria.cipcam.setting;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.alrilia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinEntryEditTextTest {

    @Test
    public void pinIsEnteredOnItsLastCharacter() {
        // the PIN screen's field, whose android:maxLength is the PIN's 4 characters
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_edit_text, null);
        PinEntryEditText pin = (PinEntryEditText) screen.findViewById(R.id.txt_pin_entry2);
        // Collects each PIN the listener hands over; final so the anonymous listener can add to
        // it.
        final List<String> entered = new ArrayList<String>();
        pin.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                entered.add(str.toString());
            }
        });

        // Three characters leave the PIN short, so nothing is reported yet; the fourth completes
        // it and yields exactly one entry.
        pin.append("123");
        assertEquals(0, entered.size());
        pin.append("4");
        assertEquals(Arrays.asList("1234"), entered);
    }
}
