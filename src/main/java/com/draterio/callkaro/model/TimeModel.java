package com.draterio.callkaro.model;

import java.util.List;

/**
 * The time slot response: IsSuccess, Message and the slots as list_data.
 */
public class TimeModel extends AboutUsModel<List<TimeDataModel>> {
}
