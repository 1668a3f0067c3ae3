/*
 * Drives the BMI screen through its widgets and checks either the result text or the toast it
 * leaves. The calculate helper sets the unit spinner, the weight and both height fields, then
 * clicks the calculate button and returns the result text.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BMICalculatorTest {

    /**
     * unit is a spinner position, and the test names pair 0 with kilograms and 1 with pounds. Feet
     * and inches go in separate fields.
     */
    private static String calculate(BMICalculator screen, int unit, String weight, String feet, String inches) {
        ((Spinner) screen.findViewById(R.id.weightSpinner)).setSelection(unit);
        ((EditText) screen.findViewById(R.id.etWeight)).setText(weight);
        ((EditText) screen.findViewById(R.id.etHeight)).setText(feet);
        ((EditText) screen.findViewById(R.id.etHeight2)).setText(inches);
        screen.findViewById(R.id.fabCalculateBMI).performClick();
        return ((TextView) screen.findViewById(R.id.tvListBMI)).getText().toString();
    }

    @Test
    public void bmiFromKilogramsOrPounds() {
        BMICalculator screen = Robolectric.buildActivity(BMICalculator.class).setup().get();
        // 5 ft 9 in is 69 in, or 1.7526 m, so 70 / 1.7526² ≈ 22.79. 154 lb is about 69.85 kg,
        // which gives 22.74.
        assertEquals("22.79", calculate(screen, 0, "70", "5", "9"));
        assertEquals("22.74", calculate(screen, 1, "154", "5", "9"));
    }

    @Test
    public void blankWeightAsksForValidValues() {
        BMICalculator screen = Robolectric.buildActivity(BMICalculator.class).setup().get();
        // A blank weight leaves the result at 0.0 rather than throwing.
        assertEquals("0.0", calculate(screen, 0, "", "5", "9"));
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());
    }
}
