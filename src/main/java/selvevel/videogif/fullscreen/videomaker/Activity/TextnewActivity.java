/*
 * Lets the user type a caption, style it through five tabbed settings panels, and turn the styled
 * caption area into a bitmap. onCreate binds the views, loads the text and outline color arrays
 * from resources and the font paths from assets, fills three grids through adapters, and shows the
 * font panel first. Tab clicks go through onClick, which recolors the tab strip with resetTabIcons
 * and swaps panels with showPanel. The OK button captures the caption area with captureView into
 * the static savedBitmap. It then either shows a loaded interstitial, or starts loading a new one
 * and finishes with RESULT_OK.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import ads.AdRequest;
import ads.InterstitialAd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import selvevel.videogif.fullscreen.videomaker.R;

import listener.AdCloseListener;
import listener.ConfirmClickListener;
import listener.CancelClickListener;
import listener.BackClickListener;
import listener.OpacityChangeListener;
import listener.OutlineItemClickListener;
import listener.ColorItemClickListener;
import listener.FontItemClickListener;

import java.io.IOException;

import common.AdIds;

import adapter.FontAdapter;
import adapter.ColorAdapter;
import adapter.OutlineAdapter;

import util.UiHelper;

public class TextnewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the captured caption image outlives this instance; it is written on OK only when
     * the text is non-empty, and each capture replaces the previous bitmap.
     */
    public static Bitmap savedBitmap;
    /**
     * Both color tables are static and refilled from resources on every onCreate, so a new
     * instance overwrites whatever an earlier one loaded.
     */
    public static int[] textColors;
    public static int[] outlineColors;
    public ProgressDialog progressDialog;
    public GridView colorGrid, outlineGrid, fontGrid;
    public LinearLayout captureArea;
    public LinearLayout panelFonts, panelColors, panelSize, panelExtra, panelButtons;
    public ImageView fontTabIcon, colorTabIcon, sizeTabIcon, outlineTabIcon, alignTabIcon;
    public TextView labelFont, labelColor, labelButtons, labelSize, labelOutline;
    public EditText textInput;
    public Button confirmButton, cancelButton;
    public SeekBar opacitySeekBar;
    /**
     * Asset paths relative to the assets root, each prefixed with "fonts/" in onCreate; it stays
     * null if listing the folder throws.
     */
    public String[] fontFiles;

    @Override
    public void onClick(View v) {

        // Every click first hides the soft keyboard, but only when some view holds focus, since
        // the window token comes from that view.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        switch (v.getId()) {

            // Each tab case keeps the same order: reset all tab colors, highlight one icon and one
            // label, then show its panel; resetting first is what leaves a single tab looking
            // active.
            case R.id.font_tab_button:
                resetTabIcons();
                UiHelper.applyColor(this, R.color.purple, alignTabIcon);
                UiHelper.applyColor(this, R.color.ad_dark, labelFont);
                showPanel(panelFonts);
                break;
            case R.id.color_tab_button:
                resetTabIcons();
                UiHelper.applyColor(this, R.color.purple, outlineTabIcon);
                UiHelper.applyColor(this, R.color.ad_dark, labelColor);
                showPanel(panelColors);
                break;
            case R.id.size_tab_button:
                resetTabIcons();
                UiHelper.applyColor(this, R.color.purple, colorTabIcon);
                UiHelper.applyColor(this, R.color.ad_dark, labelSize);
                showPanel(panelSize);
                break;
            case R.id.outline_tab_button:
                resetTabIcons();
                UiHelper.applyColor(this, R.color.purple, sizeTabIcon);
                UiHelper.applyColor(this, R.color.ad_dark, labelOutline);
                showPanel(panelExtra);
                break;
            case R.id.buttons_tab_button:
                resetTabIcons();
                UiHelper.applyColor(this, R.color.purple, fontTabIcon);
                UiHelper.applyColor(this, R.color.ad_dark, labelButtons);
                showPanel(panelButtons);
                // The confirm and cancel listeners are attached only when this tab opens, so until
                // then this class has given the two buttons found at the end of onCreate no click
                // listener.
                confirmButton.setOnClickListener(new ConfirmClickListener(this));
                cancelButton.setOnClickListener(new CancelClickListener(this));
                break;
            case R.id.buttonok:
                InputMethodManager imn = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                // Falls back to a fresh detached View when nothing has focus so the token lookup
                // cannot hit null; such a view has no window token.
                if (view1 == null) {
                    view1 = new View(this);
                }
                if (imn != null) {
                    imn.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Empty input only shows a toast; nothing is captured and the screen stays open.
                if (textInput.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding the cursor and dropping focus before the capture keeps the cursor out
                    // of the bitmap, since captureView draws the view exactly as it currently
                    // looks.
                    textInput.setCursorVisible(false);
                    textInput.clearFocus();
                    savedBitmap = captureView(captureArea);

                    // A ready interstitial is shown and its close listener handles what follows;
                    // otherwise a new ad starts loading into the shared static field for a later
                    // show, and this screen returns RESULT_OK at once.
                    if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
                        SplashActivity.interstitialAd.setAdListener(new AdCloseListener(this));
                        SplashActivity.interstitialAd.adImpl.show();
                    } else {
                        SplashActivity.interstitialAd = new InterstitialAd(this.getApplicationContext());
                        SplashActivity.interstitialAd.setAdUnitId(AdIds.interstitialId);
                        InterstitialAd interstitialAd = SplashActivity.interstitialAd;
                        AdRequest adRequest = UiHelper.buildAdRequest();
                        interstitialAd.adImpl.loadAd(adRequest.request);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_main);

        ImageView cancel = findViewById(R.id.bt_txt_cancel);
        cancel.setOnClickListener(new BackClickListener(this));

        LinearLayout fontTabButton = findViewById(R.id.font_tab_button);
        fontTabButton.setOnClickListener(this);

        LinearLayout colorTabButton = findViewById(R.id.color_tab_button);
        colorTabButton.setOnClickListener(this);

        LinearLayout buttons = findViewById(R.id.buttons_tab_button);
        buttons.setOnClickListener(this);

        LinearLayout size = findViewById(R.id.size_tab_button);
        size.setOnClickListener(this);

        LinearLayout outline = findViewById(R.id.outline_tab_button);
        outline.setOnClickListener(this);

        LinearLayout buttonok = findViewById(R.id.buttonok);
        buttonok.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Copies each resource color into a plain int array; an entry that is not a color becomes
        // 0 through getColor's default, and each TypedArray is recycled once its loop is done.
        TypedArray ar = getApplication().getResources().obtainTypedArray(R.array.text_color);
        textColors = new int[ar.length()];
        for (int i = 0; i < ar.length(); i++)
            textColors[i] = ar.getColor(i, 0);
        ar.recycle();
        TypedArray ar2 = getApplication().getResources().obtainTypedArray(R.array.outline_color);
        outlineColors = new int[ar2.length()];
        for (int i = 0; i < ar2.length(); i++)
            outlineColors[i] = ar2.getColor(i, 0);
        ar2.recycle();

        captureArea = findViewById(R.id.Ll_capture);
        fontTabIcon = findViewById(R.id.font_tab_icon);
        colorTabIcon = findViewById(R.id.color_tab_icon);
        sizeTabIcon = findViewById(R.id.size_tab_icon);
        outlineTabIcon = findViewById(R.id.outline_tab_icon);
        alignTabIcon = findViewById(R.id.alignment_tab_icon);

        labelFont = findViewById(R.id.label_font);
        labelColor = findViewById(R.id.label_color);
        labelButtons = findViewById(R.id.label_buttons);
        labelSize = findViewById(R.id.label_size);
        labelOutline = findViewById(R.id.label_outline);

        // Sets the starting highlight to match the font panel shown at the end of onCreate, using
        // the same icon and label as the font tab case.
        UiHelper.applyColor(this, R.color.purple, alignTabIcon);
        labelFont.setTextColor(getResources().getColor(R.color.ad_dark));

        LinearLayout settingsLayout = findViewById(R.id.llsettings);
        panelFonts = findViewById(R.id.font_panel);
        panelColors = findViewById(R.id.frame_color_panel);
        panelExtra = findViewById(R.id.extra_panel);
        panelButtons = findViewById(R.id.buttons_panel);
        panelSize = findViewById(R.id.size_panel);

        fontGrid = findViewById(R.id.grid_fonts);
        colorGrid = findViewById(R.id.grid_colors);
        outlineGrid = findViewById(R.id.grid_outlinecolors);
        textInput = findViewById(R.id.text);

        // Focus is requested before asking for the keyboard, since showSoftInput targets the
        // focused view; with SHOW_IMPLICIT the request may be ignored.
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

        opacitySeekBar = findViewById(R.id.seek_opacity);
        // Set before the change listener is attached near the end of onCreate, so this starting
        // value is not reported to OpacityChangeListener.
        opacitySeekBar.setProgress(255);

        try {
            // Prefixes each asset name so the adapter gets paths from the assets root, e.g.
            // "x.ttf" becomes "fonts/x.ttf"; if listing throws, the font grid is left without an
            // adapter.
            fontFiles = getAssets().list("fonts");
            if (fontFiles != null) {
                for (int i = 0; i < fontFiles.length; i++)
                    fontFiles[i] = "fonts/" + fontFiles[i];
                FontAdapter fontAdapter = new FontAdapter(fontFiles, this);
                fontGrid.setAdapter(fontAdapter);
                fontGrid.setOnItemClickListener(new FontItemClickListener(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (textColors != null) {
            ColorAdapter colorAdapter = new ColorAdapter(textColors, this);
            colorGrid.setAdapter(colorAdapter);
            colorGrid.setOnItemClickListener(new ColorItemClickListener(this));
        }
        if (outlineColors != null) {
            OutlineAdapter outlineAdapter = new OutlineAdapter(outlineColors, this);
            outlineGrid.setAdapter(outlineAdapter);
            outlineGrid.setOnItemClickListener(new OutlineItemClickListener(this));
        }
        // showPanel needs all five panel fields, so it runs only after they are bound above.
        showPanel(panelFonts);
        opacitySeekBar.setOnSeekBarChangeListener(new OpacityChangeListener(this));
        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancelButton);
    }

    /**
     * Builds the bitmap at the view's current laid-out size, so it must run after layout; a zero
     * width or height makes Bitmap.createBitmap throw. ARGB_8888 takes 4 bytes per pixel, e.g. a
     * 1080 by 600 area needs 2,592,000 bytes.
     */
    public Bitmap captureView(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        View someView = getCurrentFocus();
        if (someView == null) {
            someView = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(someView.getWindowToken(), 0);
        }
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    // Hides every settings panel and shows only the given one.
    public final void showPanel(LinearLayout panel) {
        // All five fields must already be bound; the chosen panel is made visible last, so passing
        // one of these five still leaves it shown.
        panelColors.setVisibility(View.GONE);
        panelFonts.setVisibility(View.GONE);
        panelSize.setVisibility(View.GONE);
        panelExtra.setVisibility(View.GONE);
        panelButtons.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Puts every tab icon and label back to the inactive color.
    public final void resetTabIcons() {
        // The tab strip uses two colors: this method applies the inactive one to all ten views,
        // and onClick then reapplies the active one to a single icon and label pair.
        UiHelper.applyColor(this, R.color.ad_text_color, outlineTabIcon);
        UiHelper.applyColor(this, R.color.ad_text_color, fontTabIcon);
        UiHelper.applyColor(this, R.color.ad_text_color, colorTabIcon);
        UiHelper.applyColor(this, R.color.ad_text_color, alignTabIcon);
        UiHelper.applyColor(this, R.color.ad_text_color, sizeTabIcon);

        UiHelper.applyColor(this, R.color.ad_text_color, labelFont);
        UiHelper.applyColor(this, R.color.ad_text_color, labelColor);
        UiHelper.applyColor(this, R.color.ad_text_color, labelSize);
        UiHelper.applyColor(this, R.color.ad_text_color, labelButtons);
        UiHelper.applyColor(this, R.color.ad_text_color, labelOutline);
    }
}
