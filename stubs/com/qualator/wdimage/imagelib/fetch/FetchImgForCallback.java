// Stand-in for the host image library's fetch behaviour that hands the bitmap to the request's callback.
package com.qualator.wdimage.imagelib.fetch;

public class FetchImgForCallback {
}
