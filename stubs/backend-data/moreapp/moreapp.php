{"status":"1","data":[
{"name":"Photo Collage","package":"com.example.photocollage","icon":"{base}moreapp/collage.png"},
{"name":"Music Player","package":"com.example.musicplayer","icon":"{base}moreapp/music.png"}
]}
