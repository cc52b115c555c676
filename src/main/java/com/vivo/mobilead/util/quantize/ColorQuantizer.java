package com.vivo.mobilead.util.quantize;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import app.common.text.codec.decoder.StringDecoder2;

/**
 * Reduces the colors of an image to a limited set of swatches by median cut.
 */
public final class ColorQuantizer {
    private static final Comparator<ColorBox> volumeComparator = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            return rhs.getVolume() - lhs.getVolume();
        }
    };

    /**
     * Histogram of quantized color values.
     */
    public final int[] histogram;
    /**
     * Distinct quantized color values present in the histogram.
     */
    public final int[] colors;
    /**
     * Split colors.
     */
    public final List<Palette.Swatch> swatches;
    public final Palette.Filter[] filters;

    private final float[] hsl = new float[3];

    /**
     * Builds the histogram and reduces it to at most maxColors swatches.
     */
    public ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] callback) {
        this.filters = callback;

        histogram = new int[1 << (5 * 3)];

        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = toQuantizedIndex(pixels[i]);
            // Now update the pixel value to the quantized value
            pixels[i] = quantizedColor;
            // And update the histogram
            histogram[quantizedColor] = histogram[quantizedColor] +1;
        }

        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0 && isFilteredIndex(color)) {
                // Color is not appropriate, so lets set it to 0
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                // If we still have pixels of this color, increment the count
                distinctColorCount++;
            }
        }

        // Now lets go through create an array consisting of only distinct colors
        colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors[distinctColorIndex++] = color;
            }
        }

        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<Palette.Swatch>();
            for (int i = 0; i < distinctColorCount; i++) {
                int colorIndex = colors[i];
                swatches.add(new Palette.Swatch(indexToRgb(colorIndex), histogram[colorIndex]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            swatches = splitColors(maxColors);
        }
    }

    private static int toQuantizedIndex(int color) {
        final int red = scaleComponent(Color.red(color), 8, 5);
        final int green = scaleComponent(Color.green(color), 8, 5);
        final int blue = scaleComponent(Color.blue(color), 8, 5);
        return (red << (5 + 5))
                | (green << 5)
                | blue;
    }

    private List<Palette.Swatch> splitColors(int maxColors) {
        final PriorityQueue<ColorBox> queue = new PriorityQueue<ColorBox>(maxColors, volumeComparator);
        queue.offer(new ColorBox(0, colors.length - 1));

        splitBoxes(queue, maxColors);

        return generateSwatches(queue);
    }

    private boolean isFilteredIndex(int colorIndex) {
        int rgb = indexToRgb(colorIndex);
        ColorConverter.rgbToHsl(rgb, hsl);
        return isFilteredSwatch(rgb, hsl);
    }

    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }

    private void splitBoxes(final PriorityQueue<ColorBox> queue, final int maxSize) {
        while (queue.size() < maxSize) {
            ColorBox colorBox = queue.poll();

            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.split());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    private List<Palette.Swatch> generateSwatches(Collection<ColorBox> colorBoxes) {
        ArrayList<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            Palette.Swatch swatch = colorBox.toSwatch();
            if (!isFilteredSwatch(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Modify the color so that the order of the components matches the given
     * direction. The argument direction is the most significant component.
     *
     * @param direction The most significant component.
     */
    public static void reorderComponents(int[] colors, int direction, int from, int to) {
        switch (direction) {
            case -3:
                // already in RGB
                break;
            case -2:
                // Order of c should be GRB
                for (int i = from; i <= to; i++) {
                    int col = colors[i];
                    colors[i] = extractBlue(col)
                            | (extractGreen(col) << (5 + 5))
                            | (extractRed(col) << 5);
                }
                break;
            case -1:
                // Order of c should be BGR
                for (int i = from; i <= to; i++) {
                    int col = colors[i];
                    colors[i] = extractRed(col)
                            | (extractBlue(col) << (5 + 5))
                            | (extractGreen(col) << 5);
                }
                break;
        }
    }

    private boolean isFilteredSwatch(Palette.Swatch swatch) {
        return isFilteredSwatch(swatch.getRgb(), swatch.getHsl());
    }

    private boolean isFilteredSwatch(int color, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(color, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int quantizedToRgb(int r, int g, int b) {
        final int red5 = r;
        final int green5 = g;
        final int blue5 = b;

        final int red8 = scaleComponent(red5, 5, 8);
        final int green8 = scaleComponent(green5, 5, 8);
        final int blue8 = scaleComponent(blue5, 5, 8);

        return Color.rgb(red8, green8, blue8);
    }

    private static int indexToRgb(int index) {
        final int red5 = extractRed(index);
        final int green5 = extractGreen(index);
        final int blue5 = extractBlue(index);
        return quantizedToRgb(red5, green5, blue5);
    }

    public static int scaleComponent(int componentValue, int inWidth, int outWidth) {
        if (outWidth > inWidth) {
            return (componentValue << (outWidth - inWidth)) & ((1 << outWidth) - 1);
        } else {
            return (componentValue >> (inWidth - outWidth)) & ((1 << outWidth) - 1);
        }
    }

    public static int extractBlue(int color) {
        return color & ((1 << 5) - 1);
    }

    public static int extractGreen(int color) {
        return (color >> 5) & ((1 << 5) - 1);
    }

    public static int extractRed(int color) {
        return (color >> (5 + 5) & ((1 << 5) - 1));
    }

    /**
     * Represents a tightly fitting box around a color space.
     */
    public class ColorBox {
        // lower and upper index are inclusive
        private int lowerIndex;
        private int upperIndex;
        // Population of pixels within this box
        private int population;

        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;

        public ColorBox(int lower, int upper) {
            this.lowerIndex = lower;
            this.upperIndex = upper;
            shrinkBounds();
        }

        /**
         * Checks if the box contains more than one color.
         */
        public final boolean canSplit() {
            return getColorCount() > 1;
        }

        /**
         * Computes average color of colors in this box.
         */
        public final Palette.Swatch toSwatch() {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * extractRed(color);
                greenSum += colorPopulation * extractGreen(color);
                blueSum += colorPopulation * extractBlue(color);
            }

            final int redMean = Math.round(redSum / (float) totalPopulation);
            final int greenMean = Math.round(greenSum / (float) totalPopulation);
            final int blueMean = Math.round(blueSum / (float) totalPopulation);

            return new Palette.Swatch(quantizedToRgb(redMean, greenMean, blueMean), totalPopulation);
        }

        /**
         * @return number of colors in the box.
         */
        public final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        /**
         * The longest dimension.
         */
        public final int getLongestAxis() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            if (redLength >= greenLength && redLength >= blueLength) {
                return -3;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return -2;
            } else {
                return -1;
            }
        }

        public final int getVolume() {
            return (1 + maxRed - minRed) * (1 + maxGreen - minGreen) * (1 + maxBlue - minBlue);
        }

        /**
         * Recomputes the boundaries of the box.
         */
        public final void shrinkBounds() {
            int minRed = Integer.MAX_VALUE;
            int maxRed = Integer.MIN_VALUE;
            int minGreen = Integer.MAX_VALUE;
            int maxGreen = Integer.MIN_VALUE;
            int minBlue = Integer.MAX_VALUE;
            int maxBlue = Integer.MIN_VALUE;
            int count = 0;

            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += hist[color];

                final int r = extractRed(color);
                final int g = extractGreen(color);
                final int b = extractBlue(color);

                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        /**
         * Split this color box at the median point along its longest axis.
         *
         * @return the new ColorBox
         */
        public final ColorBox split() {
            if (!canSplit()) {
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 97));
            }

            // find median along the longest dimension
            final int splitPoint = findMedianIndex();

            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            shrinkBounds();

            return newBox;
        }

        /**
         * @return the index where we need to split.
         */
        public final int findMedianIndex() {
            final int longestDimension = getLongestAxis();
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            // We need to sort the colors in this box based on the longest color dimension.
            // As we can't use a Comparator to define the sort logic, we modify each color so that
            // its most significant is the desired dimension
            reorderComponents(colors, longestDimension, lowerIndex, upperIndex);

            // Now sort
            Arrays.sort(colors, lowerIndex, upperIndex + 1);

            // Now revert all of the colors so that they are packed as RGB again
            reorderComponents(colors, longestDimension, lowerIndex, upperIndex);

            int pixelCountSum = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int colorIndex = colors[i];
                pixelCountSum += hist[colorIndex];
                if (pixelCountSum >= population / 2) {
                    // never split at upperIndex, which would leave the new box empty
                    return Math.min(upperIndex - 1, i);
                }
            }
            return lowerIndex;
        }
    }
}
