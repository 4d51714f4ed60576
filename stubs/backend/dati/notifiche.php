[
{"id_app": 7, "id_notifica": 12, "intestazione": "Tv Free", "titolo": "Nuovi canali", "testo": "Sono arrivati <b>tre</b> canali", "immagine": "http://www.tvservice.example/admin/ans/tvapppro/logo.png", "link": "http://www.tvservice.example/admin/ans/tvapppro/commenti.htm", "data": "2026-12-01 18:30:05"},
{"id_app": 7, "id_notifica": 11, "intestazione": "Tv Free", "titolo": "Benvenuto", "testo": "Grazie per aver scelto l'app", "immagine": "http://www.tvservice.example/admin/ans/tvapppro/logo.png", "link": "-", "data": "2026-11-20 09:05:00"}
]
