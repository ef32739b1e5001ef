package d.p.a.call;

import android.view.View;

import com.zallerix.liveme.model.CallPackage;

public class PackageClickListener implements View.OnClickListener
{
    public final CallPackageAdapter adapter;
    public final int position;
    public final CallPackage callPackage;

    public PackageClickListener(CallPackageAdapter adapter, int position, CallPackage callPackage)
    {
        this.adapter = adapter;
        this.position = position;
        this.callPackage = callPackage;
    }

    @Override
    public void onClick(View view)
    {
        // The old selection is read before it is overwritten, so notifyItemChanged runs for both the
        // previous and the new row. Clicking the selected row passes the same position twice.
        int selected = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(selected);
        adapter.notifyItemChanged(position);
        adapter.listener.onPackageSelected(position, callPackage);
    }
}
