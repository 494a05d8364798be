package com.brametix.entity.adapter;

import com.brametix.entity.MovieFileEntity;

/**
 * MovieFileEntity 를 사용하기위한 adapter 클래스
 *
 */
public class MovieFileAdapter extends MovieFileEntity {

}
