package com.zaltatec.skynormalwall;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.zaltatec.objects.Skybox;
import com.zaltatec.objects.Talent;
import com.zaltatec.programs.NarasimhaShaderProgram;
import com.zaltatec.programs.SkyboxShaderProgram;
import com.zaltatec.util.MatrixHelper;
import com.zaltatec.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_CULL_FACE;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;
import static android.opengl.Matrix.multiplyMM;
import static android.opengl.Matrix.setIdentityM;
import static android.opengl.Matrix.setLookAtM;

/**
 * Same scene as KRenderer without touch input or particles. The model always swings, and the sky
 * turns at half KRenderer's speed.
 */
public class WallRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "Narasimha" ;

    private final Context context;
    private final float[] projectionMatrixTalent = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixParticle = new float[16];

    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];

    private Skybox skybox;
    private SkyboxShaderProgram skyboxProgram;

    private int skyboxTexture;
    private int talentColor;
    private int talentNrm;
    private int talentOcls;



    private NarasimhaShaderProgram jagganathProgram;
    private Talent talent;

    /**
     * Store the model matrix. This matrix is used to move models from object space (where each model can be thought
     * of being located at the center of the universe) to world space.
     */
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    /**
     * Holds the model-view matrix first, then the combined model-view-projection matrix.
     */
    private final float[] mMVPMatrix = new float[16];
    /**
     * Model matrices for the key and rim lights
     */
    private final float[] mLightKeyModelMatrix = new float[16];
    private final float[] mLightRimModelMatrix = new float[16];

    /**
     * Used to hold a light centered on the origin in model space. We need a 4th coordinate so we can get translations to work when
     * we multiply this by our transformation matrices.
     */
    private final float[] mLightPosInModelSpace = new float[]{0.0f, 0.0f, 0.0f, 1.0f};

    /**
     * Used to hold the current position of the lights in world and eye space
     */
    private final float[] mLightKeyPosInWorldSpace = new float[4];
    private final float[] mLightKeyPosInEyeSpace = new float[4];
    private final float[] mLightRimPosInWorldSpace = new float[4];
    private final float[] mLightRimPosInEyeSpace = new float[4];

    private float[] mLightColorA;

    /**
     * Only stores the context; GL objects are created in onSurfaceCreated.
     */
    public WallRenderer(Context context){
        this.context = context;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glClearColor(0.0f,0.0f,0.0f,0.0f);
        glEnable(GL_DEPTH_TEST);
        glEnable(GL_CULL_FACE);
        skyboxProgram = new SkyboxShaderProgram(context);
        skybox = new Skybox(context);
        jagganathProgram = new NarasimhaShaderProgram(context);
        talent = new Talent(context);
        // A new GL context holds no sky texture yet.
        skyboxTexture = 0;
        talentColor = TextureHelperEtc.loadTexture(context,R.raw.color1024);
        talentNrm = TextureHelperEtc.loadTexture(context,R.raw.nrm1024);
        talentOcls = TextureHelperEtc.loadTexture(context,R.raw.occlusion512);

        // Fixed camera with the eye at (0, 3.4, 17), looking at (0, 3.2, 0), +Y up. It is used
        // only for the model and the lights.
        setLookAtM(mViewMatrix, 0, 0.0f,3.4f,17.0f,  0.0f,3.2f,0.0f, 0.0f,1.0f,0.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0,0,width,height);
        MatrixHelper.perspectiveM(projectionMatrixTalent, 55f, (float) width/ height, 1f, 400f);
        MatrixHelper.perspectiveM(projectionMatrixParticle, 25f, (float) width/ height, 1f, 19f);
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 45f, (float) width/ height, 1f, 400f);

        if(skyboxTexture == 0) {
            skyboxTexture = TextureHelperEtc.loadTexture(context,R.raw.bokeh);
        }

        mLightColorA = new float[]{ 1.000f, 0.2824f, 0.0549f, 1.0f };
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        drawJaganath();
        drawSkybox();
    }

    private void drawJaganath() {
        /*Light*/
        // Calculate position of the key light.
        Matrix.setIdentityM(mLightKeyModelMatrix, 0);
        Matrix.translateM(mLightKeyModelMatrix, 0, -10.0f, 15.0f, 7.5f);

        // w = 1 lets the translation apply, so the key light lands at (-10, 15, 7.5) in world
        // space. It is then taken into eye space, which the shader expects.
        Matrix.multiplyMV(mLightKeyPosInWorldSpace, 0, mLightKeyModelMatrix, 0, mLightPosInModelSpace, 0);
        Matrix.multiplyMV(mLightKeyPosInEyeSpace, 0, mViewMatrix, 0, mLightKeyPosInWorldSpace, 0);

        /*Light*/
        // Calculate position of the rim light.
        Matrix.setIdentityM(mLightRimModelMatrix, 0);
        Matrix.translateM(mLightRimModelMatrix, 0, 20.0f, 5.0f, -10.5f);

        Matrix.multiplyMV(mLightRimPosInWorldSpace, 0, mLightRimModelMatrix, 0, mLightPosInModelSpace, 0);
        Matrix.multiplyMV(mLightRimPosInEyeSpace, 0, mViewMatrix, 0, mLightRimPosInWorldSpace, 0);

        Matrix.setIdentityM(mModelMatrix, 0);

        // Swing the model back and forth between -65 and 65 degrees over a 16 second cycle
        long time = SystemClock.uptimeMillis() % 4000L;
        // The phase within the 16 s cycle selects which 4 s segment applies.
        int phase = (int) (SystemClock.uptimeMillis() % 16000);

        // Ramp from 0 to 65° within each 4 s segment; e.g. 2000 ms gives 32.5°. Segments: 0–4 s
        // rises to 65, 4–8 s falls to 0, 8–12 s falls to -65, 12–16 s returns to 0.
        float angleInDegrees = time * (65f/4000f);
        float reverseAngleInDegrees = 65f - angleInDegrees;
        if(phase < 4000){
            // The ramp as it is.

        }else if(phase >= 4000 && phase < 8000){
            angleInDegrees = reverseAngleInDegrees;

        }else if( phase >= 8000 && phase < 12000){
            angleInDegrees = -1f * angleInDegrees;
        }else{
            angleInDegrees = -1f * reverseAngleInDegrees;

        }

        Matrix.rotateM(mModelMatrix, 0, angleInDegrees, 0f,1f,0f);


        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        // The program receives view × model as the model-view matrix before the next line
        // overwrites the same array with projection × model-view.
        jagganathProgram.setModelViewMatrix(mMVPMatrix);
        Matrix.multiplyMM(mMVPMatrix,0,projectionMatrixTalent,0,mMVPMatrix,0);
        jagganathProgram.setUniforms(mMVPMatrix,talentNrm);
        jagganathProgram.setColorMap(talentColor);
        jagganathProgram.setOcclusion(talentOcls);
        jagganathProgram.setLightPosition(mLightKeyPosInEyeSpace);
        jagganathProgram.setLightRimPosition(mLightRimPosInEyeSpace);
        jagganathProgram.setLightColorA(mLightColorA);
        talent.bindData(jagganathProgram);
        talent.draw();
    }

    private void drawSkybox() {
        // The sky uses only rotation and no camera translation, so it stays centred on the viewer.
        setIdentityM(viewMatrix,0);
        // One full turn every 200 s; e.g. 50 000 ms gives 90°.
        long time = SystemClock.uptimeMillis() % 200000L;
        float angleInDegrees = time * (360f / 200000f);
        Matrix.rotateM(viewMatrix, 0, angleInDegrees, 0f,1f,0f);

        multiplyMM(viewProjectionMatrix,0,projectionMatrixSkyBox,0,viewMatrix,0);

        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix,skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
    }

}
