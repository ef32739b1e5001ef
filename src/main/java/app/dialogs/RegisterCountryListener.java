/*
 * Copies the country chosen in the registration screen's picker into the activity's country field
 * each time the selection changes.
 */
package app.dialogs;

import com.hbb20.CountryCodePicker;
import com.zallerix.liveme.ui.main.RegisterAsTopModelActivity;

public class RegisterCountryListener implements CountryCodePicker.OnCountryChangeListener {
    public final RegisterAsTopModelActivity activity;

    public RegisterCountryListener(RegisterAsTopModelActivity activity) {
        this.activity = activity;
    }

    /**
     * The chosen country becomes the one the registration form sends.
     */
    @Override
    public void onCountrySelected() {
        // The country's display name is stored, not its dialling or ISO code.
        activity.country = activity.countryPicker.getSelectedCountryName();
    }
}
