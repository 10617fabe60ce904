/*
 * Inflates the scanner layout once and shows it as an overlay strip pinned to the top of the
 * screen, above other apps. The constructor finds the panel and buttons for callers to wire up.
 * show adds the view to the window manager and close removes it, and the shown flag makes repeated
 * calls to either harmless.
 */
package scanner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.camera.view.PreviewView;

import com.rendara.mlbarcodescanner.GraphicOverlay;
import com.rendara.smartpod.R;

/**
 * The scanner's window floating over other apps: camera preview, detection overlay, a result panel
 * with a confirm button (multiple scan mode) and a close button.
 */
public class FloatingScanWindow
{
    private final WindowManager windowManager;

    private final View rootView;

    public final View resultPanel;

    public final View confirmButton;

    public final View closeButton;

    /**
     * Guards against adding a view that is already attached or removing one that is not, both of
     * which the window manager rejects.
     */
    private boolean shown;

    public FloatingScanWindow(Context context)
    {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.floating_scan_window, null);
        resultPanel = rootView.findViewById(R.id.scan_result_panel);
        confirmButton = rootView.findViewById(R.id.scan_confirm_button);
        closeButton = rootView.findViewById(R.id.scan_close_button);
    }

    public PreviewView getPreviewView()
    {
        return rootView.findViewById(R.id.scan_preview_view);
    }

    public GraphicOverlay getGraphicOverlay()
    {
        return rootView.findViewById(R.id.scan_graphic_overlay);
    }

    public void show()
    {
        if (shown)
        {
            return;
        }
        // From Android 8.0, apps must use the application overlay type for windows over other
        // apps; older versions take the phone type.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(rootView, params);
        shown = true;
    }

    public void close()
    {
        if (shown)
        {
            windowManager.removeView(rootView);
            shown = false;
        }
    }
}
