/*
 * Shows an artistic signature image downloaded for the name, style, background and color stored in
 * preferences, and lets the user save or share a snapshot of it. onCreate reads the preferences,
 * fills in random background and color when none is chosen, sizes the image view and calls
 * getTextThread. That method downloads on a worker thread and posts a result code to iHandler,
 * which shows the bitmap or offers a retry. The save and share buttons go through
 * requestPermissionXing, which reaches GetandSaveCurrentImage either at once or after
 * onRequestPermissionsResult; sharing then hands the returned Uri to share. A banner ad is always
 * loaded, and an interstitial ad is loaded on some launches.
 */
package com.dalvozo.signeng;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * The m-prefixed fields and mBitmap are shared between the UI thread and the download thread; they
 * are written before the thread starts or before its message is sent.
 */
public class ShowSignActivity extends Activity {

    /**
     * Interstitial ad unit id, used only by admob_interAd_load.
     */
    private static final String AD_UNIT_ID_Inter = "ca-app-pub-0000000000000000/0000000002";

    /**
     * Stays null until a load succeeds and is set back to null when a load fails, so
     * admob_interAd_show can test it.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Starts an asynchronous interstitial load. Success stores the ad and shows it straight away,
     * so the ad appears whenever loading finishes rather than at a chosen moment.
     */
    private void admob_interAd_load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,AD_UNIT_ID_Inter, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        admob_interAd_show();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Does nothing while no interstitial has loaded.
     */
    public void admob_interAd_show(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(ShowSignActivity.this);
        }
    }

    /**
     * Banner created in onCreate; onResume, onPause and onDestroy forward the lifecycle to it.
     */
    private AdView adView;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";

    private ImageView bg_art_sign;
    private ViewGroup r_art_sign;
    /**
     * Name read from preferences; it is both shown in name_type and sent as the text of the
     * signature request.
     */
    private String username = "";
    private TextView name_type;
    private ImageView text_art_sign;
    /**
     * Same view as r_art_sign; save and share snapshot this area, background and text together.
     */
    private View saveZoon;
    /**
     * A value of 0 in either field means random. A bgId of n sends background n-1; a colorId
     * indexes MainActivity.colorCode directly.
     */
    private int bgId, colorId;
    /**
     * Background id sent to the server: 0 to 99 when random, otherwise bgId - 1.
     */
    private int bgRecId;
    /**
     * Either a random "r|g|b" triple or a preset entry from MainActivity.colorCode.
     */
    private String textColor;
    SharedPreferences userInfo;
    private Button bt_retuen;
    /**
     * typeId indexes MainActivity.t for the label, and typeIndex = typeId + 1 is what the server
     * gets. typeId 5 also triggers an extra animation in iHandler.
     */
    private int typeId, typeIndex;
    /**
     * Loading overlay: getTextThread shows it and a successful result hides it.
     */
    private View iloadContent;
    private ImageView iload;

    /**
     * Parameters of the last request. They are kept so the worker thread and the retry button in
     * iHandler reuse exactly the same values.
     */
    private int mSize, mType, mBgId;
    private String mText, mColor;
    /**
     * Written by the download thread and read on the main thread only after message 1 arrives.
     */
    private Bitmap mBitmap;
    /**
     * SavePath and filepath are set only on the pre-Q save path. On Q and later filepath stays
     * null, which picks the plainer success dialog.
     */
    private String SavePath;
    private String filepath;//文件路径



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, and the views must be looked
        // up before getTextThread, which touches iloadContent.
        setContentView(R.layout.activity_show_sign);

        //创建AdView的实例。
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setAdSize(AdSize.LARGE_BANNER);
        // The banner is placed inside the placeholder layout, not added to the root.
        LinearLayout placeholder = findViewById(R.id.admob_banner_2);
        placeholder.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        //启动广告请求。
        adView.loadAd(adRequest);


        // Math.random()*100 truncated gives 0 to 99, so values 71 to 99 trigger an interstitial:
        // about 29 launches in 100.
        int data =  (int)(Math.random()*100.0);
        if (data > 70){
            admob_interAd_load();
        }

        iloadContent = findViewById(R.id.iloadContent);
        iload = findViewById(R.id.iload);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.load);
        // The spinner animation runs on the overlay image until the overlay is hidden.
        iload.startAnimation(animation);

        bt_retuen = findViewById(R.id.bt_retuen);
        bg_art_sign = findViewById(R.id.bg_art_sign);
        r_art_sign = findViewById(R.id.r_art_sign);
        text_art_sign = findViewById(R.id.text_art_sign);
        saveZoon = r_art_sign;

        name_type = findViewById(R.id.name_type);

        // Missing keys fall back to an empty name and id 0, which means the first style, a random
        // background and a random color.
        userInfo = getSharedPreferences("user_info_xz", MODE_PRIVATE);
        username = userInfo.getString("username", "");
        typeId = userInfo.getInt("tId", 0);
        bgId = userInfo.getInt("bgId", 0);
        colorId = userInfo.getInt("colorId", 0);
        // The server receives the one-based typeIndex: for example, typeId 0 is sent as type=1.
        String typeName = MainActivity.t[typeId];
        typeIndex = typeId + 1;


        name_type.setText(username + "("+typeName+")");

        Random rd =new Random();
        // Example: bgId 3 sends bgid=2, while bgId 0 draws a fresh random value each time the
        // activity is created.
        if(bgId==0)bgRecId=rd.nextInt(100);
        else bgRecId=bgId-1;

        // Random color example: three draws of 0 to 255 give a string like "12|200|7".
        if(colorId==0)
            textColor =rd.nextInt(256)+"|"+rd.nextInt(256)+"|"+rd.nextInt(256);
        else
            textColor =MainActivity.colorCode[colorId];

        // Width leaves a 19 px margin, and height keeps a 500:330 ratio. On a 1099 px display,
        // disW is 1080 and the height is (int)(1080/500f*330) = 712.
        int disW = this.getWindowManager().getDefaultDisplay().getWidth()-19;
        ViewGroup.LayoutParams params = text_art_sign.getLayoutParams();
        int changeHeight = (int)(disW/500f*330);
        params.height = changeHeight;
        params.width = disW;
        text_art_sign.setLayoutParams(params);
        // Requests text size 60. The returned flag is not used here; offline, getTextThread has
        // already shown its own dialog.
        getTextThread(username, 60, textColor, bgRecId, typeIndex);

        // The signature area fades in from transparent over five seconds.
        AlphaAnimation show=new AlphaAnimation(0,1);
        show.setDuration(5000);
        r_art_sign.setAnimation(show);
        show.startNow();

        bt_retuen.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(ShowSignActivity.this,MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
                // new one; this activity then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                ShowSignActivity.this.finish();
            }
        });
        // Share passes 1 and save passes 0 to requestPermissionXing.
        Button shareIt = this.findViewById(R.id.shareIt);
        shareIt.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                requestPermissionXing(1);
            }
        });
        Button saveIt = this.findViewById(R.id.saveIt);
        saveIt.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                requestPermissionXing(0);
            }
        });
    }

    /**
     * Returns 32 lowercase hex characters, or "" if MD5 is unavailable. getBytes uses the platform
     * default charset, so the digest depends on it for non-ASCII text.
     */
    public static String Md5(String plainText) {
        String re_md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuilder buf = new StringBuilder("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives get 256 added: -1 becomes 255, written "ff".
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Pads single digits to two characters, so 10 is written "0a" and every byte takes
                // exactly two characters.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return re_md5;
    }

    /**
     * Scales uniformly so the width becomes the screen width minus 19. For example, a 500 px wide
     * bitmap on a 1099 px screen gets a scale of 2.16 in both directions.
     */
    public Bitmap zoomBitmap(Bitmap bitmap){
        int disW = this.getWindowManager().getDefaultDisplay().getWidth();
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = (float) (disW-19)/bitmapW;
        matrix.postScale(scaleW, scaleW);
        return Bitmap.createBitmap(bitmap,0,0,bitmapW,bitmapH,matrix,true);
    }

    /**
     * Stores the request in the m-fields, shows the overlay and checks the network. Offline, it
     * shows a dialog and returns false without starting a download. Otherwise it returns true
     * right away; the outcome arrives later in iHandler as message 1 or 2.
     */
    public boolean getTextThread(String text, int size, String color, int bgid, int type){
        mText = text;
        mSize = size;
        mColor = color;
        mBgId = bgid;
        mType = type;

        iloadContent.setVisibility(View.VISIBLE);

        boolean isNetOk = NetTool.isNetOk(this);
        if(!isNetOk){

            new AlertDialog.Builder(this)
                    .setTitle("Tips")
                    .setMessage("Network connection fails, please check your network")
                    .setPositiveButton("OK", null)
                    .show();

            return false;
        }
        // The network fetch runs on this worker thread so the UI thread is not blocked.
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    // The checkcode is the MD5 of the text with a fixed suffix appended, sent
                    // alongside the text.
                    String md5String = Md5(mText+"CHECKCODE_SALT");
                    byte[] byt = NetTool.getImage("http://fonts.signservice.example/getFonts.php?text="+ URLEncoder.encode(mText, "utf-8")+"&size="+mSize+"&color="+mColor+"&bgid="+mBgId+"&type="+mType+"&checkcode="+md5String);
                    // decodeByteArray returns null on undecodable bytes, which is reported as a
                    // failure, as is a null byt, which throws here.
                    mBitmap = BitmapFactory.decodeByteArray(byt, 0, byt.length);
                    // 1 means a decodable image was received; 2 means failure.
                    message.what = mBitmap != null ? 1 : 2;
                    iHandler.sendMessage(message);

                } catch (Exception e) {
                    // Any exception, such as an encoding error or a failed fetch, is reported as
                    // failure code 2.
                    Log.e("ABC--shibai--", e.toString());
                    message.what = 2;
                    iHandler.sendMessage(message);
                }
            }
        }.start();

        return true;
    }

    /**
     * Created during construction on the main thread and bound to its Looper, so handleMessage
     * runs where views may be changed.
     */
    private Handler iHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //获取成功

                    text_art_sign.setImageBitmap(mBitmap);
                    // For style 5, a zero-length animation with fillAfter keeps its end transform
                    // applied to the image.
                    if( typeId == 5){
                        Rotate3d anim = new Rotate3d(180, 180, 0, 0, 0, true);
                        anim.setDuration(0);
                        anim.setFillAfter(true);
                        text_art_sign.startAnimation(anim);
                    }

                    iloadContent.setVisibility(View.GONE);

                    break;
                case 2:
                    //获取失败
                    if (isFinishing()) break;
                    new AlertDialog.Builder(ShowSignActivity.this).setTitle("Tips")
                            .setMessage("Get the signature fails, please try again later")
                            .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlog, int w) {
                                    // Retries with the stored fields, so the same random
                                    // background and color are requested again.
                                    getTextThread(mText, mSize, mColor, mBgId, mType);
                                }
                            })
                            .setNeutralButton("Cancle", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Opens the given image file in a viewer through a FileProvider content Uri, granting read
     * access. It uses the same authority as GetandSaveCurrentImage.
     */
    private void seeFolder(String folderPath){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(folderPath);
        Uri uri = FileProvider.getUriForFile(ShowSignActivity.this,
                "com.dalvozo.signeng.fileproviderxingxing", file);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * These request codes let onRequestPermissionsResult tell a pending save from a pending share.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE_SAVE = 10 ;
    public static final int EXTERNAL_STORAGE_REQ_CODE_SHARE = 11 ;
    /**
     * Snapshots the signature area as a PNG. A type of 0 saves it and, once written, shows a result
     * dialog; any other value writes it for sharing. Returns the content or FileProvider Uri, or
     * null if writing failed.
     */
    private Uri GetandSaveCurrentImage(int type)
    {
        //1.构建Bitmap
        Bitmap bitmap = Bitmap.createBitmap(saveZoon.getWidth(), saveZoon.getHeight(), Bitmap.Config.ARGB_8888);
        //2.获取签名区域的绘图缓存
        saveZoon.setDrawingCacheEnabled(true);
        // The drawing cache holds the view as it is currently rendered; this is the bitmap that
        // gets compressed.
        Bitmap iBitmap = saveZoon.getDrawingCache();


        // Saves go under ArtisticSignature and shares under tmpsign. The folder name matters only
        // on the pre-Q path and in the success message.
        String folderName = "";
        if( type == 0){
            folderName = "ArtisticSignature";

        }else {
            folderName  = "tmpsign";
        }

        // A millisecond timestamp as the name gives successive saves different files.
        String tmpFileName = String.valueOf(System.currentTimeMillis());


        Uri uri = null;
        // On Q and later, a MediaStore row is inserted and the PNG is written through its output
        // stream, so no file path is involved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = tmpFileName+".png";
            try {
                ContentResolver localContentResolver = getContentResolver();
                ContentValues localContentValues = new ContentValues();
                localContentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Artistic Image");
                localContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                localContentValues.put(MediaStore.MediaColumns.TITLE, fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Inside this branch, images land in DCIM/Camera.
                    localContentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + "Camera");
                }else{
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                    localContentValues.put(MediaStore.MediaColumns.DATA, path);
                }


                Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                // insert returns null when no row is created; the null uri then skips writing and
                // is returned.
                uri = localContentResolver.insert(localUri, localContentValues);

                if (uri != null) {
                    OutputStream fos = localContentResolver.openOutputStream(uri);
                    if(fos != null){
                        iBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    }else{
                        // Without a stream nothing is written, so null is returned in place of an
                        // empty entry.
                        uri = null;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }else{
            // Before Q, writes a real file under Pictures/<folderName>, or under app-specific
            // storage when external storage is not mounted.
            try {
                // getSDCardPath may fall back to app-specific storage, so the folder is not always
                // under the public Pictures directory.
                SavePath = getSDCardPath()+"/"+folderName;

                filepath = SavePath + "/" + tmpFileName+".png";
                File filePath = new File(SavePath);
                File fileItem = new File(filepath);
                // mkdirs creates any missing parents, and createNewFile makes the empty file
                // before the stream opens it.
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }

                if (!fileItem.exists()) {
                    fileItem.createNewFile();
                }

                FileOutputStream out = new FileOutputStream(fileItem);
                iBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The file is exposed as a FileProvider content Uri so other apps can read it
                // through a grant.
                if (fileItem.exists() && fileItem.isFile()) {
                    uri = FileProvider.getUriForFile(ShowSignActivity.this,
                            "com.dalvozo.signeng.fileproviderxingxing", fileItem);
                }

            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        // Only saves that produced a Uri show a dialog. A null filepath (the Q path) gives a plain
        // notice; otherwise the user is offered a look at the file.
        if(type==0 && uri != null) {
            if (filepath == null) {
                new AlertDialog.Builder(this)
                        .setTitle("Tips")
                        .setMessage("Successfully saved to album!")
                        .setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                })
                        .show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Tips")
                        .setMessage("Successfully saved to album/"+folderName+", take a look?")
                        .setPositiveButton(
                                "YES",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Opens the file just written, whose path is read from the
                                        // field when the button is tapped.
                                        seeFolder(filepath);
                                    }
                                })
                        .setNegativeButton("NO",null)
                        .show();
            }
        }

        return uri;
    }

    /**
     * Always sends the text. An image stream is attached when a Uri is given; with null, only
     * plain text is shared. The chooser lets the user pick the receiving app.
     */
    public void share(String text,Uri imgUri){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if(imgUri == null){
            intent.setType("text/plain"); //纯文本
        }else{
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share images");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Prefers the public Pictures folder and creates it if needed. It falls back to app-specific
     * storage when external storage is not mounted; that location can be null, and then this
     * throws.
     */
    private String getSDCardPath(){

        File path = null;

        // The public Pictures folder is used only while external storage is mounted.
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            //判断sdcard是否存在
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if(!path.exists()){
                //若不存在，创建目录
                path.mkdirs();
            }
        } else{
            // Fallback directory inside app-specific external storage.
            path = getExternalFilesDir(Environment.DIRECTORY_ALARMS);
        }

        return path.toString();

    }


    /**
     * Back goes to MainActivity the same way the return button does, then still passes the key on
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.setClass(ShowSignActivity.this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            ShowSignActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the ones matched in onOptionsItemSelected.
        menu.add(0,0,0,"Back");
        menu.add(0,1,0,"Quit");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 0:
                Intent intent = new Intent();
                intent.setClass(ShowSignActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                ShowSignActivity.this.finish();
                return true;
            case 1:
                // Quit only finishes this activity; it does not bring MainActivity forward.
                ShowSignActivity.this.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every lifecycle callback here checks for null before forwarding to the banner.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Type 0 saves and type 1 shares; any other type does nothing once permission is granted.
     * Below R, a missing WRITE_EXTERNAL_STORAGE permission is requested, and the work resumes in
     * onRequestPermissionsResult under the matching code.
     */
    public void requestPermissionXing(int type) {
        int reqCode=0;

        if(type ==0){
            reqCode = EXTERNAL_STORAGE_REQ_CODE_SAVE;
        }else if(type ==1 ){
            reqCode = EXTERNAL_STORAGE_REQ_CODE_SHARE;
        }

        // From R on, no storage permission is requested, and the work runs straight away.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // When a rationale is due, a toast shows it before the permission is asked
                    // for again.
                    Toast.makeText(this, "Please give permission to save photos!", Toast.LENGTH_SHORT).show();
                }
                // request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        reqCode);
            } else {
                if(type ==0){
                    GetandSaveCurrentImage(0);
                }else if(type ==1 ){
                    Uri imgUri = GetandSaveCurrentImage(1);


                    // A null Uri means writing failed, so a failure dialog replaces the share
                    // sheet.
                    if(imgUri !=null){
                        share("I just designed an artistic signature and it’s awesome, so I’m sharing it with you...",imgUri);
                    }else{
                        new AlertDialog.Builder(this)
                                .setTitle("Tips")
                                .setMessage("Share failed...")
                                .setPositiveButton("OK",null)
                                .show();
                    }
                }
            }
        }else{
            // Same dispatch as the granted branch above.
            if(type ==0){
                GetandSaveCurrentImage(0);
            }else if(type ==1 ){
                Uri imgUri = GetandSaveCurrentImage(1);

                if(imgUri !=null){
                    share("I just designed an artistic signature and it’s awesome, so I’m sharing it with you...",imgUri);
                }else{
                    new AlertDialog.Builder(this)
                            .setTitle("Tips")
                            .setMessage("Share failed...")
                            .setPositiveButton("OK",null)
                            .show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Dispatches on the request code set in requestPermissionXing; unknown codes are ignored.
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE_SHARE:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With permission now granted, this repeats the share flow of
                    // requestPermissionXing.
                    Uri imgUri = GetandSaveCurrentImage(1);

                    if(imgUri !=null){
                        share("I just designed an artistic signature and it’s awesome, so I’m sharing it with you...",imgUri);
                    }else{
                        new AlertDialog.Builder(this)
                                .setTitle("Tips")
                                .setMessage("Share failed...")
                                .setPositiveButton("OK",null)
                                .show();
                    }
                } else {

                    Toast.makeText(this, "Please give permission to share photos!", Toast.LENGTH_SHORT).show();

                }
                return;
            }
            case EXTERNAL_STORAGE_REQ_CODE_SAVE:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Save runs only after the grant; a denial shows just a toast.
                    GetandSaveCurrentImage(0);
                } else {

                    Toast.makeText(this, "Please give permission to save photos!", Toast.LENGTH_SHORT).show();

                }
                return;
            }
            default:
                break;
        }

    }
}
