/*
 * Draws a live scene with OpenGL ES 2.0: a lit, normal-mapped model, a rotating sky box and, when
 * enabled, additive particles. GLSurfaceView calls onSurfaceCreated to build shader programs,
 * meshes, textures and the fixed camera, then onSurfaceChanged to set the viewport and three
 * projections, read preferences and load the sky texture, and then onDrawFrame each frame.
 * handleTouchDrag accumulates xRotation, which the model, sky and particle passes all read. The
 * particle pass and the two shared scratch matrices are rebuilt from identity on each use, so
 * nothing carries over between frames.
 */
package com.zaltatec.skynormalwall;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.zaltatec.objects.ParticleShooter;
import com.zaltatec.objects.ParticleSystem;
import com.zaltatec.objects.Skybox;
import com.zaltatec.objects.Talent;
import com.zaltatec.programs.NarasimhaShaderProgram;
import com.zaltatec.programs.ParticleShader;
import com.zaltatec.programs.SkyboxShaderProgram;
import com.zaltatec.util.Geometry.Point;
import com.zaltatec.util.Geometry.Vector;
import com.zaltatec.util.MatrixHelper;
import com.zaltatec.util.TextureHelper;
import com.zaltatec.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_CULL_FACE;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDepthMask;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;
import static android.opengl.Matrix.multiplyMM;
import static android.opengl.Matrix.setIdentityM;
import static android.opengl.Matrix.setLookAtM;
import static android.opengl.Matrix.translateM;

public class KRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "Narasimha" ;

    private final Context context;
    /**
     * Each pass has its own projection with a different field of view and far plane, and all three
     * are set together in onSurfaceChanged.
     */
    private final float[] projectionMatrixTalent = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixParticle = new float[16];

    /**
     * Scratch view and view-projection arrays reused by drawSkybox and drawParticle, each of which
     * resets them to identity first.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];

    private Skybox skybox;
    private SkyboxShaderProgram skyboxProgram;

    private ParticleShader particleProgram;
    private ParticleSystem particleSystem;
    private ParticleShooter particleShooter;
    private long globalStartTime;

    private int particleTexture;

    /**
     * Zero marks the sky texture as not yet loaded in the current GL context.
     */
    private int skyboxTexture;
    private int talentColor;
    private int talentNrm;
    private int talentOcls;


    private NarasimhaShaderProgram jagganathProgram;
    private Talent talent;
    /**
     * Both flags are read from the default shared preferences on every surface change, with rotate
     * defaulting to true and particle to false.
     */
    private boolean rotate;
    private boolean particle;
    private static final String ROTATE = "rotate";
    private static final String PARTICLE = "particle";

    /**
     * xRotation turns the model and particles by its full value and the sky by minus half of it.
     */
    private float xRotation,yRotation;

    /**
     * Store the model matrix. This matrix is used to move models from object space (where each model can be thought
     * of being located at the center of the universe) to world space.
     */
    private final float[] mModelMatrix = new float[16];
    /**
     * Fixed camera set once per context; it is used both for the model and to bring the lights
     * into eye space.
     */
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

    /**
     * Stays null until onSurfaceChanged runs, and GLSurfaceView calls that before the first
     * onDrawFrame.
     */
    private float[] mLightColorA;

    public KRenderer(Context context){
        this.context = context;
    }

    /**
     * A horizontal drag of 40 pixels adds 10 degrees to xRotation. A vertical delta is divided by
     * 16 and clamped, so 3200 pixels would give 200, which is held at 90.
     */
    public void handleTouchDrag(float deltaX, float deltaY){
        xRotation += deltaX/4f;
        yRotation += deltaY/16f;
        if (yRotation < -90){
            yRotation = -90;
        } else if (yRotation > 90){
            yRotation = 90;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glClearColor(0.0f,0.0f,0.0f,0.0f);
        glEnable(GL_DEPTH_TEST);
        // With culling on, back-facing triangles of the model and sky are skipped.
        glEnable(GL_CULL_FACE);
        skyboxProgram = new SkyboxShaderProgram(context);
        skybox = new Skybox(context);
        jagganathProgram = new NarasimhaShaderProgram(context);
        talent = new Talent(context);
        particleProgram = new ParticleShader(context);
        particleSystem = new ParticleSystem(3000);
        // Particle time is measured from here, so it restarts at zero whenever a new context is
        // created.
        globalStartTime = System.nanoTime();
        // A new GL context holds no sky texture yet.
        skyboxTexture = 0;
        talentColor = TextureHelperEtc.loadTexture(context,R.raw.color1024);
        talentNrm = TextureHelperEtc.loadTexture(context,R.raw.nrm1024);
        talentOcls = TextureHelperEtc.loadTexture(context,R.raw.occlusion512);

        particleTexture = TextureHelper.loadTexture(context, R.drawable.particle_texture);

        // The eye sits at (0, 3.6, 16) and looks at (0, 3.2, 0) with y up, so the view tilts down
        // slightly toward the model.
        setLookAtM(mViewMatrix, 0, 0.0f,3.6f,16.0f,  0.0f,3.2f,0.0f, 0.0f,1.0f,0.0f);
        final Vector particleDirection = new Vector(0.0f, -0.5f, 0.0f);
        particleShooter = new ParticleShooter(new Point(0.0f, 0.0f, 0.0f),particleDirection, Color.rgb(155, 155, 55), 30.0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0,0,width,height);
        MatrixHelper.perspectiveM(projectionMatrixTalent, 55f, (float) width/ height, 1f, 400f);
        // The particle far plane is 19, so particles more than 19 units from the eye are clipped.
        MatrixHelper.perspectiveM(projectionMatrixParticle, 25f, (float) width/ height, 1f, 19f);
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 45f, (float) width/ height, 1f, 400f);

        rotate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ROTATE,true);
        particle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE,false);

        // onSurfaceChanged can run several times per context, so this check loads the sky once and
        // reuses the handle after that.
        if(skyboxTexture == 0) {
            skyboxTexture = TextureHelperEtc.loadTexture(context,R.raw.bokeh);
        }

        mLightColorA = new float[]{ 1.000f, 0.2824f, 0.0549f, 1.0f };
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        // Particles are drawn last because they blend additively with depth writes off over what
        // is already in the buffers.
        drawJaganath();
        drawSkybox();
        if(particle) {
            drawParticle();
        }
    }

    private void drawJaganath() {
        /*Light*/
        // Calculate position of the key light.
        Matrix.setIdentityM(mLightKeyModelMatrix, 0);
        Matrix.translateM(mLightKeyModelMatrix, 0, -10.0f, 15.0f, 7.5f);

        // The model-space light is the origin with w set to 1, so multiplying it picks up only the
        // translation and gives (-10, 15, 7.5, 1) in world space.
        Matrix.multiplyMV(mLightKeyPosInWorldSpace, 0, mLightKeyModelMatrix, 0, mLightPosInModelSpace, 0);
        // The shader gets light positions in eye space, matching the model-view matrix it is
        // given.
        Matrix.multiplyMV(mLightKeyPosInEyeSpace, 0, mViewMatrix, 0, mLightKeyPosInWorldSpace, 0);

        /*Light*/
        // Calculate position of the rim light.
        Matrix.setIdentityM(mLightRimModelMatrix, 0);
        Matrix.translateM(mLightRimModelMatrix, 0, 20.0f, 5.0f, -10.5f);

        Matrix.multiplyMV(mLightRimPosInWorldSpace, 0, mLightRimModelMatrix, 0, mLightPosInModelSpace, 0);
        Matrix.multiplyMV(mLightRimPosInEyeSpace, 0, mViewMatrix, 0, mLightRimPosInWorldSpace, 0);

        Matrix.setIdentityM(mModelMatrix, 0);
        // Both rotations are about the y axis, so the model turns by xRotation plus the swing
        // angle.
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f,1f,0f);
        if(rotate){
            // Swing the model back and forth between -65 and 65 degrees over a 16 second cycle
            long time = SystemClock.uptimeMillis() % 4000L;
            // The phase within the 16 s cycle selects which 4 s segment applies.
            int phase = (int) (SystemClock.uptimeMillis() % 16000);

            // Over each 4000 ms the ramp climbs from 0 to 65 degrees; for example, time 1000 gives
            // 16.25.
            float angleInDegrees = time * (65f/4000f);
            float reverseAngleInDegrees = 65f - angleInDegrees;
            // Across the 16 s cycle the angle goes from 0 up to 65, back to 0, down to -65, then
            // back to 0. Because 4000 divides 16000, time equals phase modulo 4000: phase 9000
            // gives time 1000 and an angle of -16.25.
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
        }

        // The array holds model-view here and is handed to setModelViewMatrix before the next line
        // overwrites it with projection times model-view.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        jagganathProgram.setModelViewMatrix(mMVPMatrix);
        Matrix.multiplyMM(mMVPMatrix,0,projectionMatrixTalent,0,mMVPMatrix,0);
        jagganathProgram.setUniforms(mMVPMatrix,talentNrm);
        jagganathProgram.setColorMap(talentColor);
        jagganathProgram.setOcclusion(talentOcls);
        jagganathProgram.setLightPosition(mLightKeyPosInEyeSpace);
        jagganathProgram.setLightRimPosition(mLightRimPosInEyeSpace);
        jagganathProgram.setLightColorA(mLightColorA);
        // Vertex data is bound to this program's attributes before drawing.
        talent.bindData(jagganathProgram);
        talent.draw();
    }

    private void drawSkybox() {
        // The sky view has no translation, so the sky box stays centered on the viewer.
        setIdentityM(viewMatrix,0);
        // An xRotation of 10 turns the sky by -5 degrees, against the model and at half the rate.
        Matrix.rotateM(viewMatrix,0,-xRotation/2f,0f,1f,0f);
        // The sky makes one full turn every 100 s; time 25000 gives 90 degrees.
        long time = SystemClock.uptimeMillis() % 100000L;
        float angleInDegrees = time * (360f / 100000f);
        Matrix.rotateM(viewMatrix, 0, angleInDegrees, 0f,1f,0f);

        multiplyMM(viewProjectionMatrix,0,projectionMatrixSkyBox,0,viewMatrix,0);

        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix,skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
    }

    private void drawParticle() {
        setIdentityM(viewMatrix,0);
        // The emitter origin lands 5 units up and 10 in front of the eye, inside the particle near
        // and far range of 1 to 19.
        translateM(viewMatrix, 0, 0f, 5f, -10f);
        Matrix.rotateM(viewMatrix,0,xRotation,0f,1f,0f);

        multiplyMM(viewProjectionMatrix,0,projectionMatrixParticle,0,viewMatrix,0);

        // Dividing nanoseconds by 5e8 counts half-seconds, so one real second gives 2.0.
        float currentTime = (System.nanoTime() - globalStartTime) / 500000000.0f;
        particleShooter.addParticles(particleSystem, currentTime, 1);

        // Depth testing stays on, so particles are still hidden behind the model, but they do not
        // block one another.
        glDepthMask(false);    // disable writes to the depth buffer
        glEnable(GL_BLEND);
        // With both factors set to one, colors add, so the order in which particles are drawn does
        // not matter.
        glBlendFunc(GL_ONE, GL_ONE);
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime,particleTexture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
        // Restores opaque drawing with depth writes for the next frame's model and sky passes.
        glDisable(GL_BLEND);
        glDepthMask(true);
    }

}
