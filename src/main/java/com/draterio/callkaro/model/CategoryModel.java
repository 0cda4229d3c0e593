package com.draterio.callkaro.model;

import java.util.List;

/**
 * The category response: error_code, Message and the categories, each with its products, as data.
 */
public class CategoryModel extends BaseResponseModel<List<CategoryDataModel>> {
}
