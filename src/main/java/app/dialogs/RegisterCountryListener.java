package app.dialogs;

import com.hbb20.CountryCodePicker;
import com.zallerix.liveme.ui.main.RegisterAsTopModelActivity;

/**
 * Holds the registration activity it was created for.
 */
public class RegisterCountryListener implements CountryCodePicker.h_2 {
    public final RegisterAsTopModelActivity activity;

    public RegisterCountryListener(RegisterAsTopModelActivity activity) {
        this.activity = activity;
    }
}
