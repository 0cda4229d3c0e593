package com.draterio.callkaro.model;

import java.util.List;

/**
 * The branch list response: error_code, Message and the branches as data.
 */
public class ResponseModel extends BaseResponseModel<List<LocationModel>> {
}
