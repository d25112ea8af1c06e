/*
 * Animates two vertical lines that rise from near the bottom of the view, each ending in a slanted
 * branch, and then draws four rounded boxes around the line ends. onSizeChanged derives every
 * endpoint from the view size and precomputes the points of each line. onDraw draws each line up
 * to the point at index step, advances step and requests another draw after 15 ms until every
 * point is used. Once step reaches the end, the same pass draws the boxes.
 */
package com.selsabex.treeapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GradualGrowingLine extends View {

    private int xR1;
    private int yR1;
    private int xL1;
    private int yL1;

    private int xR2;
    private int yR2;
    private int xL2;
    private int yL2;

    /**
     * Index of the point each line has grown to; it persists across onDraw calls, and
     * onSizeChanged does not reset it.
     */
    private int step=0;


    final int SQUARE_SIZE_HEIGHT = 150;
    final int SQUARE_SIZE_WIDTH = 170;
    final int CORNERS = 25;
    final int TIME_DELAY=15;
    final int DISTASNCE=150;
    /**
     * Serves as half the spacing between the two lines and also as the number of points per line;
     * widths below 20 give 0 and empty point lists.
     */
    int GAP=0;
    int BottomMarginLeft=0;
    int BottomMarginRight=0;
    private List<PointF> listOfPointsRight =new ArrayList<>();
    private List<PointF> listOfPointLeft=new ArrayList<>();
    /**
     * paint strokes the lines and branches at width 12; paint2 fills the boxes.
     */
    private Paint paint= new Paint(), paint2 = new Paint();

    RectF rectFBox1 = new RectF();
    RectF rectFBox2=  new RectF();
    RectF rectFBox3= new RectF();
    RectF rectFBox4= new RectF();

    public GradualGrowingLine(Context context) {
        super(context);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#697B84"));
        paint.setStrokeWidth(12);
        paint2.setColor(Color.parseColor("#00FF91"));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example for a 1080x1920 view: GAP 54, left margin 384, right margin 192, so the right
        // line runs at x 594 from y 1728 to 768, and the left line at x 486 from y 1536 to 576.
        GAP=getWidth()/20;
        BottomMarginLeft=getHeight()/5;
        BottomMarginRight=getHeight()/10;


        xR1 = getWidth() / 2 + GAP;
        xL1 = getWidth() / 2 - GAP;

        yR1 = getHeight() - BottomMarginRight;
        yL1 = getHeight() - BottomMarginLeft;


        xR2 = getWidth() / 2 + GAP;
        xL2 = getWidth() / 2 - GAP;

        yR2 = getHeight() / 2 - BottomMarginRight;
        yL2 = getHeight() / 2 - BottomMarginLeft;

        divideLineIntoEqualParts();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        // A redraw after the last step steps back onto it, so the whole lines and branches are
        // drawn again with the boxes.
        if (step > 0 && step == listOfPointsRight.size())
            step--;

        //This method will run one by one equalDivisions.
           if (step <listOfPointsRight.size() ) {


            // Draws from the first stored point, not from yR1, so the line starts one step above
            // its start point (1711 rather than 1728 in the example).
            canvas.drawLine(listOfPointsRight.get(0).x,listOfPointsRight.get(0).y, listOfPointsRight.get(step).x, listOfPointsRight.get(step).y, paint);
            canvas.drawLine(listOfPointLeft.get(0).x,listOfPointLeft.get(0).y, listOfPointLeft.get(step).x, listOfPointLeft.get(step).y, paint);

            // When a line reaches its end point, draw the branch going out from it.
            if (listOfPointsRight.get(step).y == yR2)
                canvas.drawLine(listOfPointsRight.get(step).x , listOfPointsRight.get(step).y +DISTASNCE+ DISTASNCE, listOfPointsRight.get(0).x + DISTASNCE, listOfPointsRight.get(step).y + DISTASNCE, paint);

            // The last point always lands exactly on yR2 and yL2 (see divideLineIntoEqualParts),
            // so each branch appears only on the final step; it goes from 300 px below the end,
            // out 150 px sideways, to 150 px below it.
            if (listOfPointLeft.get(step).y == yL2 )
                canvas.drawLine(listOfPointLeft.get(step).x , listOfPointLeft.get(step).y + DISTASNCE + DISTASNCE, listOfPointLeft.get(0).x - DISTASNCE, listOfPointLeft.get(step).y + DISTASNCE, paint);

               step++;
            // Schedule the next step until all points have been drawn.

            if (step<listOfPointsRight.size()){
                // With 54 points this schedules about 54 redraws, each at least 15 ms apart.
                postInvalidateDelayed(TIME_DELAY);

            }
        }

           // Reached in the same pass as the final step, and on every later redraw after the
           // step-back above.
           if(listOfPointsRight.size()==step){

               // Box 1 sits 300 px left of the left line's end, with its top at that end; boxes 2
               // and 3 sit above each line's end, and box 4 starts 150 px right of the right
               // line's end.
               rectFBox1.left = listOfPointLeft.get(listOfPointLeft.size()-1).x-DISTASNCE-DISTASNCE;
               rectFBox1.top = listOfPointLeft.get(listOfPointLeft.size()-1).y;
               rectFBox1.right =  rectFBox1.left + SQUARE_SIZE_WIDTH;
               rectFBox1.bottom =  rectFBox1.top + SQUARE_SIZE_HEIGHT;
               canvas.drawRoundRect(rectFBox1,CORNERS,CORNERS,paint2);

               rectFBox2.left = listOfPointLeft.get(listOfPointLeft.size()-1).x-SQUARE_SIZE_HEIGHT/2;
               rectFBox2.top = listOfPointLeft.get(listOfPointLeft.size()-1).y-SQUARE_SIZE_HEIGHT;
               rectFBox2.right =  rectFBox2.left + SQUARE_SIZE_WIDTH;
               rectFBox2.bottom =  rectFBox2.top + SQUARE_SIZE_HEIGHT;
               canvas.drawRoundRect(rectFBox2,CORNERS,CORNERS,paint2);

               rectFBox3.left = listOfPointsRight.get(listOfPointsRight.size()-1).x-SQUARE_SIZE_HEIGHT/2;
               rectFBox3.top = listOfPointsRight.get(listOfPointsRight.size()-1).y-SQUARE_SIZE_HEIGHT;
               rectFBox3.right =  rectFBox3.left + SQUARE_SIZE_WIDTH;
               rectFBox3.bottom =  rectFBox3.top + SQUARE_SIZE_HEIGHT;
               canvas.drawRoundRect(rectFBox3,CORNERS,CORNERS,paint2);

               rectFBox4.left = listOfPointsRight.get(listOfPointsRight.size()-1).x+DISTASNCE;
               rectFBox4.top = listOfPointsRight.get(listOfPointsRight.size()-1).y;
               rectFBox4.right =  rectFBox4.left + SQUARE_SIZE_WIDTH;
               rectFBox4.bottom =  rectFBox4.top + SQUARE_SIZE_HEIGHT;
               canvas.drawRoundRect(rectFBox4,CORNERS,CORNERS,paint2);

           }

    }
    /**
     * Fills both lists with GAP points each, for i = 1 to GAP, using int arithmetic that truncates
     * toward zero: in the example, the right line's first y is 1728 + (-960 × 1 / 54) = 1728 - 17
     * = 1711, and at i = 54 it is exactly 768.
     */
    private void divideLineIntoEqualParts() {
        listOfPointsRight.clear();
        listOfPointLeft.clear();
        for (int i = 1; i <= GAP; i++) {
            listOfPointsRight.add(new PointF(xR1 + ((xR2 - xR1) * i / GAP), yR1 + ((yR2 - yR1) * i / GAP)));
            listOfPointLeft.add(new PointF(xL1 + ((xL2 - xL1) * i / GAP), yL1 + ((yL2 - yL1) * i / GAP)));
        }
    }
}
