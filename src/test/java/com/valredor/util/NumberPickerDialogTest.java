/*
 * Tests three number picker dialogs the same way: each is built from a text value, shown, its
 * wheel checked, then its positive button clicked and the number passed to its listener checked.
 * The listener writes into the shared picked array, and confirm clicks and then idles the main
 * looper so the listener has run before the assertion.
 */
package com.valredor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valredor.cjmember.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerDialogTest {

    /**
     * A one-element array, so the lambdas can write into it; it starts at -1, a value no test
     * expects, so a listener that never fires fails the assertion.
     */
    private final int[] picked = {-1};

    /**
     * All three dialogs expose their wheel under the same height_number_picker id.
     */
    private static NumberPicker picker(AlertDialog dialog) {
        return (NumberPicker) dialog.findViewById(R.id.height_number_picker);
    }

    private void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the caller reads picked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weightDialogShowsTheGivenValueAndConfirmHandsItOn() {
        WeightNumberPickerDialog dialog = new WeightNumberPickerDialog(RuntimeEnvironment.getApplication(), "72.8");
        dialog.setOnNumberSetListener((d, number) -> picked[0] = number);
        dialog.show();
        // The text "72.8" shows as 72, so the fraction is dropped rather than rounded up to 73.
        assertEquals(72, picker(dialog).getValue());
        assertEquals("KG", ((TextView) dialog.findViewById(R.id.number_textview)).getText().toString());
        confirm(dialog);
        assertEquals(72, picked[0]);
    }

    @Test
    public void waistDialogHandsOnTheNumberTurnedTo() {
        WaistNumberPickerDialog dialog = new WaistNumberPickerDialog(RuntimeEnvironment.getApplication(), "85");
        dialog.setOnNumberSetListener((d, number) -> picked[0] = number);
        dialog.show();
        NumberPicker picker = picker(dialog);
        assertEquals(85, picker.getValue());
        picker.setValue(90);
        // NumberPicker reports a change only from the wheel; the test turns it the same way.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(picker, "notifyChange",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 85),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 90));
        confirm(dialog);
        assertEquals(90, picked[0]);
    }

    @Test
    public void systolicDialogStartsAt120WithoutAValue() {
        // An empty value gives no number to show, and the wheel opens at 120.
        HisMaxSystolicPickerDialog dialog = new HisMaxSystolicPickerDialog(RuntimeEnvironment.getApplication(), "");
        dialog.setOnNumberSetListener((d, number) -> picked[0] = number);
        dialog.show();
        assertEquals(120, picker(dialog).getValue());
        confirm(dialog);
        assertEquals(120, picked[0]);
    }
}
